/*
 * Google sign-in as a shared instance. auth hands onAuth to SignInManager.signIn with the type
 * "google", and when no account comes back onAuth is never called.
 */
package org.belvonix.ting37.pro.annex.other_enroll

import android.content.Context
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

class GoogleSdkManager private constructor() : SignInManager("google") {

    fun auth(context: Context, onAuth: (AuthData) -> Unit) = signIn(onAuth)

    companion object {
        private val instance = GoogleSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
