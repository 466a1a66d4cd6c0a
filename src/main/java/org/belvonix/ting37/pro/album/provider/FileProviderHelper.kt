/*
 * Turns a file into a file-scheme Uri through Uri.fromFile, not a content Uri.
 */
package org.belvonix.ting37.pro.album.provider

import android.net.Uri
import java.io.File

object FileProviderHelper {
    @JvmStatic
    fun getUriFromFile(file: File): Uri = Uri.fromFile(file)
}
