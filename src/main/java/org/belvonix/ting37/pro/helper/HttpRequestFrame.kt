/*
 * Lays a centred progress bar over its parent and tracks whether a request is in flight.
 * showLoading marks it busy and arms a 15-second timeout that calls showContent. showContent
 * clears the flag and cancels that timeout, so the busy state ends at whichever comes first.
 */
package org.belvonix.ting37.pro.helper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * A request's progress over a panel: shown while a request is in flight, for at most the timeout.
 */
class HttpRequestFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private var requesting = false
    private val timeout = Runnable { showContent() }

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Hidden until showLoading, so the frame starts out covering nothing and isRequesting
        // starts false.
        visibility = View.GONE
    }

    fun isRequesting() = requesting

    fun showLoading() {
        requesting = true
        visibility = View.VISIBLE
        // Removing any pending timeout first means a repeated showLoading restarts the full 15
        // seconds and does not end at the earlier deadline.
        removeCallbacks(timeout)
        postDelayed(timeout, 15_000L)
    }

    fun showContent() {
        requesting = false
        visibility = View.GONE
        endTimer()
    }

    fun endTimer() {
        removeCallbacks(timeout)
    }
}
