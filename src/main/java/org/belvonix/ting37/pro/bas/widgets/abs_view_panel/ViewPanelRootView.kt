/*
 * The root of a panel stack, holding the proxy that removal of the bottom panel reaches.
 */
package org.belvonix.ting37.pro.bas.widgets.abs_view_panel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds a stack of panels, the top one last.
 */
class ViewPanelRootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var mProxy: ViewPanelProxy? = null

    /** Adds the bottom panel; removing it tells the proxy. */
    fun addViewHolder(proxy: ViewPanelProxy, panel: AbsViewPanel) {
        // Set before the panel is added, because removing that panel looks the proxy up.
        mProxy = proxy
        panel.addToParent(null)
    }

    /**
     * Scans the children from last to first and gives the topmost panel content, or null if there
     * is none.
     */
    fun getLastViewHolderContentView(): ViewPanelView? =
        (childCount - 1 downTo 0).map { getChildAt(it) }.firstOrNull { it is ViewPanelView } as ViewPanelView?
}
