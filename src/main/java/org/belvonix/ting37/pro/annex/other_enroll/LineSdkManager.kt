/*
 * LINE sign-in as a shared instance. auth hands onAuth to SignInManager.signIn with the type
 * "line", and onAuth runs only when an account comes back.
 */
package org.belvonix.ting37.pro.annex.other_enroll

import android.content.Context
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

class LineSdkManager private constructor() : SignInManager("line") {

    fun auth(context: Context, onAuth: (AuthData) -> Unit) = signIn(onAuth)

    companion object {
        private val instance = LineSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
