// Stand-in for the dialog library com.labters.lottiealertdialoglibrary, which no registry here
// serves: written from the app's calls, not the library's code.
package com.labters.lottiealertdialoglibrary

object DialogTypes {
    const val TYPE_LOADING = 0
    const val TYPE_QUESTION = 1
    const val TYPE_SUCCESS = 2
    const val TYPE_ERROR = 3
}
