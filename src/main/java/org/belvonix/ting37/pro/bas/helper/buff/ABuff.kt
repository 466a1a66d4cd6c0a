/*
 * A file cache under cacheDir/ABuff. Each key is hashed with MD5Util to name its file, so any
 * string is a valid key. A text and an image stored under one key overwrite each other.
 */
package org.belvonix.ting37.pro.bas.helper.buff

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import java.io.File
import org.belvonix.ting37.pro.bas.helper.MD5Util
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

/**
 * A file cache in the app's cache folder: texts and images under a key.
 */
class ABuff private constructor() {

    /**
     * Recreated and created on disk at every access, so the folder comes back if the system has
     * cleared it.
     */
    private val dir
        get() = File(LeiTing37PlayerSdk.context.cacheDir, "ABuff").apply { mkdirs() }

    private fun file(key: String) = File(dir, MD5Util.toMd5(key))

    fun put(key: String, value: String) = file(key).writeText(value)

    /**
     * PNG is lossless, so the quality value of 100 has no effect.
     */
    fun put(key: String, value: Bitmap) =
        file(key).outputStream().use { value.compress(Bitmap.CompressFormat.PNG, 100, it) }

    fun getAsString(key: String): String? = file(key).takeIf { it.exists() }?.readText()

    /**
     * Null when no file exists or when the file cannot be decoded as a bitmap.
     */
    fun getDrawable(key: String): Drawable? = file(key).takeIf { it.exists() }?.let {
        BitmapFactory.decodeFile(it.path)?.let { b -> BitmapDrawable(LeiTing37PlayerSdk.context.resources, b) }
    }

    fun cacheSize(): Long = dir.listFiles()?.sumOf { it.length() } ?: 0L

    fun clear() {
        dir.listFiles()?.forEach { it.delete() }
    }

    companion object {
        private val instance = ABuff()

        @JvmStatic
        fun get() = instance
    }
}
