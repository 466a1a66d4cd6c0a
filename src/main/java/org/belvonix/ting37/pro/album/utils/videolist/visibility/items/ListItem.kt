/*
 * The contract a list row implements to start when it becomes the active row and to stop when it
 * leaves.
 */
package org.belvonix.ting37.pro.album.utils.videolist.visibility.items

import android.view.View

/**
 * A list item that plays while it is the active one.
 */
interface ListItem {
    fun setActive(newActiveView: View, newActiveViewPosition: Int)
    fun deactivate(currentView: View, position: Int)
}
