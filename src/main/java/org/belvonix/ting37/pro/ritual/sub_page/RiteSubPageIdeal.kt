/*
 * Describes a user-centre page: resource ids for its icon and title, a page id, its root view and
 * an opened flag. The two visibility defaults both call onPageOpenedStatus, so an implementer only
 * stores the flag and returns it from isPageOpened.
 */
package org.belvonix.ting37.pro.ritual.sub_page

import android.view.View

/**
 * A page of the user centre: its icon, title and id, its view, and whether it is open.
 */
interface RiteSubPageIdeal {
    fun icon(): Int
    fun title(): Int
    fun pageId(): Int
    fun onRootView(): View
    fun onPageOpenedStatus(mOpenedStatus: Boolean)
    fun isPageOpened(): Boolean

    fun onPageSupportVisible() = onPageOpenedStatus(true)

    fun onPageSupportInvisible() = onPageOpenedStatus(false)
}
