/*
 * Panels stack inside one parent view. addToParent wraps the panel's layout in a ViewPanelView
 * that remembers the panel and the content beneath it, and removeFromParent undoes this. Removing
 * the bottom panel is passed to the root's proxy instead.
 */
package org.belvonix.ting37.pro.bas.widgets.abs_view_panel

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A panel that lays its layout over the panel beneath it in a parent view.
 */
abstract class AbsViewPanel(protected val mContext: Context, protected val mParentView: ViewGroup) {

    var mContentView: ViewPanelView? = null
        protected set

    abstract fun getLayoutId(): Int

    abstract fun initView()

    /**
     * Full width, wrapped height and centred; subclasses can override this.
     */
    open fun layoutParams() = FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)

    /** Shows this panel over [preView] (null for the bottom panel). */
    open fun addToParent(preView: ViewPanelView?) {
        mContentView = ViewPanelView(mContext).apply {
            mPreView = preView
            mCurrentProxy = this@AbsViewPanel
            LayoutInflater.from(mContext).inflate(getLayoutId(), this, true)
        }
        mParentView.addView(mContentView, layoutParams())
        // Runs after mContentView has been set and added, so initView can find views inside it.
        initView()
        if (preView != null) enterInAnim(preView)
    }

    /** Removes this panel and shows the one beneath; with none beneath, nothing is left to show. */
    open fun removeFromParent() {
        val content = mContentView ?: return
        // The bottom panel is not removed here, because the proxy decides. A parent that is not a
        // ViewPanelRootView, or has no proxy, leaves the panel in place.
        if (content.mPreView == null) {
            (mParentView as? ViewPanelRootView)?.mProxy?.removeAllFromParent()
            return
        }
        exitAnim()
        // Shows the panel beneath again before this one is removed.
        content.mPreView?.visibility = View.VISIBLE
        mParentView.removeView(content)
    }

    open fun enterInAnim(mPreView: ViewPanelView?) {
        mPreView?.visibility = View.GONE
    }

    open fun exitAnim() {}
}
