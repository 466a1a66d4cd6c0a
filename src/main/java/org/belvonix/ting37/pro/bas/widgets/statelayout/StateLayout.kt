/*
 * Switches between content, loading and error. Every child except its own progress bar and error
 * text counts as content, and show() sets all the visibilities at once.
 */
package org.belvonix.ting37.pro.bas.widgets.statelayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Shows its content, or over it a loading view or an error text.
 */
open class StateLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val mLoadingView = ProgressBar(context)
    private val mErrorView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * Recomputed on every call, so children added later, such as those from XML, also count.
     */
    private val contentViews get() = (0 until childCount).map { getChildAt(it) }.filter { it !== mLoadingView && it !== mErrorView }

    init {
        setBackgroundColor(Color.WHITE)
        // Both are added in init, so content that XML adds later sits above them. show() brings
        // the chosen one to the front to fix this.
        addView(mLoadingView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(mErrorView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        mLoadingView.visibility = View.GONE
        mErrorView.visibility = View.GONE
    }

    fun setNoBackground(noBackground: Boolean) {
        if (noBackground) background = null else setBackgroundColor(Color.WHITE)
    }

    fun setErrorTextEx(text: String?) {
        mErrorView.text = text
    }

    fun showLoading() = show(mLoadingView)

    fun showError() = show(mErrorView)

    fun showContent() = show(null)

    private fun show(state: View?) {
        // Content becomes INVISIBLE, not GONE, so the layout keeps its size under the state view.
        // Example: showError leaves the content invisible, loading gone and the error visible.
        contentViews.forEach { it.visibility = if (state == null) View.VISIBLE else View.INVISIBLE }
        mLoadingView.visibility = if (state === mLoadingView) View.VISIBLE else View.GONE
        mErrorView.visibility = if (state === mErrorView) View.VISIBLE else View.GONE
        (state ?: return).bringToFront()
    }
}
