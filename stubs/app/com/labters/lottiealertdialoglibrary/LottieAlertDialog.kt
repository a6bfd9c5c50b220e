// Stand-in for the dialog library com.labters.lottiealertdialoglibrary, which no registry here
// serves: written from the app's calls, not the library's code. Where the library plays an
// animation, this shows one solid circle whose colour tells the dialog's type.
package com.labters.lottiealertdialoglibrary

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

class LottieAlertDialog private constructor(context: Context, builder: Builder) : Dialog(context) {
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val density = context.resources.displayMetrics.density
        fun dp(value: Int) = (value * density).toInt()
        val box = LinearLayout(context)
        box.orientation = LinearLayout.VERTICAL
        box.gravity = Gravity.CENTER_HORIZONTAL
        box.setPadding(dp(24), dp(24), dp(24), dp(16))
        val placeholder = View(context)
        placeholder.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(TYPE_COLORS[builder.type])
        }
        box.addView(placeholder, LinearLayout.LayoutParams(dp(64), dp(64)))
        for ((text, size) in listOf(builder.title to 20f, builder.description to 16f)) {
            if (text == null) continue
            box.addView(TextView(context).apply {
                this.text = text
                textSize = size
                gravity = Gravity.CENTER
            })
        }
        val buttons = LinearLayout(context)
        for (button in listOf(builder.negative, builder.positive)) {
            val text = button.text ?: continue
            buttons.addView(Button(context).apply {
                this.text = text
                button.color?.let { setBackgroundColor(it) }
                button.textColor?.let { setTextColor(it) }
                setOnClickListener { button.listener?.onClick(this@LottieAlertDialog) }
            })
        }
        box.addView(buttons)
        setContentView(box)
    }

    internal class ButtonSpec {
        var text: String? = null
        var color: Int? = null
        var textColor: Int? = null
        var listener: ClickListener? = null
    }

    class Builder(private val context: Context, internal val type: Int) {
        internal var title: String? = null
        internal var description: String? = null
        internal val positive = ButtonSpec()
        internal val negative = ButtonSpec()

        fun setTitle(title: String) = apply { this.title = title }
        fun setDescription(description: String) = apply { this.description = description }
        fun setPositiveText(text: String) = apply { positive.text = text }
        fun setNegativeText(text: String) = apply { negative.text = text }
        fun setPositiveButtonColor(color: Int) = apply { positive.color = color }
        fun setNegativeButtonColor(color: Int) = apply { negative.color = color }
        fun setPositiveTextColor(color: Int) = apply { positive.textColor = color }
        fun setNegativeTextColor(color: Int) = apply { negative.textColor = color }
        fun setPositiveListener(listener: ClickListener) = apply { positive.listener = listener }
        fun setNegativeListener(listener: ClickListener) = apply { negative.listener = listener }
        fun build() = LottieAlertDialog(context, this)
    }

    private companion object {
        // Loading grey, question blue, success green, error red.
        val TYPE_COLORS = intArrayOf(Color.parseColor("#9E9E9E"), Color.parseColor("#1E88E5"),
            Color.parseColor("#43A047"), Color.parseColor("#E53935"))
    }
}
