/*
 * Encrypts request text with AES in CBC mode with PKCS5 padding, and returns it as Base64 without
 * line breaks.
 */
package org.belvonix.ting37.pro.bas.helper

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object ApiCrypter {
    /** AES/CBC of the text, in Base64: the key's bytes are the AES key, the iv's first 16 bytes the iv. */
    @JvmStatic
    fun encrypt(text: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // The key's UTF-8 bytes must number 16, 24 or 32, or init throws. The iv's bytes are cut
        // or zero-padded to exactly 16.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray().copyOf(16)))
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
