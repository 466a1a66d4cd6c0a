/*
 * The owner of the panels implements this to react when the bottom panel asks to be removed.
 */
package org.belvonix.ting37.pro.bas.widgets.abs_view_panel

/**
 * Hears that the bottom panel was removed: nothing is left to show.
 */
interface ViewPanelProxy {
    fun removeAllFromParent()
}
