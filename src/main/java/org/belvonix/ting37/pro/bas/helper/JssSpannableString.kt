/*
 * Builds styled text by chaining calls. first(part) moves the target range to the first occurrence
 * of part, and each later bold, textColor or onClick call adds a span over that range. Every call
 * returns the same object, so the result can go straight into a TextView.
 */
package org.belvonix.ting37.pro.bas.helper

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat

/**
 * A text whose parts are styled in turn: first(part) picks the part that the next calls style.
 */
class JssSpannableString(private val context: Context, text: CharSequence) : SpannableString(text) {

    private var start = 0
    private var end = 0

    fun first(part: String) = apply {
        // Example: in "Read the policy", first("policy") finds it at 9, so the range is 9 to 15. A
        // missing part gives -1, and both ends become 0.
        val at = toString().indexOf(part)
        start = at.coerceAtLeast(0)
        end = if (at >= 0) at + part.length else start
    }

    fun bold() = apply { span(StyleSpan(Typeface.BOLD)) }

    fun textColor(colorRes: Int) = apply { span(ForegroundColorSpan(ContextCompat.getColor(context, colorRes))) }

    fun onClick(textView: TextView, colorRes: Int, action: () -> Unit) = apply {
        // A transparent highlight keeps a pressed link from flashing a background.
        textView.highlightColor = android.graphics.Color.TRANSPARENT
        span(object : ClickableSpan() {
            override fun onClick(widget: View) = action()

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, colorRes)
                ds.isUnderlineText = false
            }
        })
    }

    private fun span(what: Any) = setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
