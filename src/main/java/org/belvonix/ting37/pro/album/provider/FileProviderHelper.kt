package org.belvonix.ting37.pro.album.provider

import android.net.Uri
import java.io.File

object FileProviderHelper {
    @JvmStatic
    fun getFormFileUri(file: File): Uri = Uri.fromFile(file)
}
