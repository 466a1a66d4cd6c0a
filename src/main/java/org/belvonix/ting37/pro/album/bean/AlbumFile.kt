package org.belvonix.ting37.pro.album.bean

/**
 * A picture or video of the album: a file on the device, or a network address.
 */
class AlbumFile(val path: String) {
    fun isFromLocal() = !path.startsWith("http://") && !path.startsWith("https://")
}
