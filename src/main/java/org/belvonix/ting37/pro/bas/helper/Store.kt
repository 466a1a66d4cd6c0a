/*
 * One shared instance over the private preferences file "let_ting_store", which is fetched again
 * on every access.
 */
package org.belvonix.ting37.pro.bas.helper

import android.content.Context
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

/**
 * The SDK's saved values, in its shared preferences.
 */
class Store private constructor() {

    private val prefs
        get() = LeiTing37PlayerSdk.context.getSharedPreferences("let_ting_store", Context.MODE_PRIVATE)

    fun getCustomAppProfile(key: String): String? = prefs.getString(key, null)

    /**
     * apply writes in the background, and a null value removes the key.
     */
    fun addCustomAppProfile(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    companion object {
        private val instance = Store()

        @JvmStatic
        fun getInstance() = instance
    }
}
