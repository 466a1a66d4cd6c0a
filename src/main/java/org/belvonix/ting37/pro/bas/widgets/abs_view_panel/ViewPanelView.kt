/*
 * The links that AbsViewPanel.addToParent sets, so removal and the flip animations can find the
 * panel below.
 */
package org.belvonix.ting37.pro.bas.widgets.abs_view_panel

import android.content.Context
import android.widget.FrameLayout

/**
 * A panel's content: the panel it belongs to, and the panel's content beneath it (null for the bottom one).
 */
class ViewPanelView(context: Context) : FrameLayout(context) {
    var mPreView: ViewPanelView? = null
    var mCurrentProxy: AbsViewPanel? = null
}
