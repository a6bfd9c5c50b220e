// Stand-in for the dialog library com.labters.lottiealertdialoglibrary, which no registry here
// serves: written from the app's calls, not the library's code.
package com.labters.lottiealertdialoglibrary

fun interface ClickListener {
    fun onClick(dialog: LottieAlertDialog)
}
