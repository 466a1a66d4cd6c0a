/*
 * A single-method interface, so callers can pass a lambda to hear the folder popup toggle.
 */
package org.belvonix.ting37.pro.album.view

/**
 * Hears that the folder popup was shown or hidden.
 */
fun interface AlbumFolderLayoutToggleListener {
    fun onToggle()
}
