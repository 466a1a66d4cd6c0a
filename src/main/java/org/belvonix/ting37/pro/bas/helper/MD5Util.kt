/*
 * Hashes the text's UTF-8 bytes and writes each byte as two unsigned hex digits, so the byte -1
 * gives "ff".
 */
package org.belvonix.ting37.pro.bas.helper

import java.security.MessageDigest

object MD5Util {
    /** The MD5 of the text, as 32 lower-case hex digits. */
    @JvmStatic
    fun toMd5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
