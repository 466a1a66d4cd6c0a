/*
 * Twitter sign-in as a shared instance. logIn adapts the callback's success method to
 * SignInManager.signIn under the type "twitter", so success runs only when the service returns an
 * account.
 */
package org.belvonix.ting37.pro.annex.other_enroll

import android.app.Activity
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

class SevenPlayTwitterManager private constructor() : SignInManager("twitter") {

    interface AuthTwitterCallback {
        fun success(mAuthData: AuthData)
    }

    fun logIn(activity: Activity, callback: AuthTwitterCallback) = signIn(callback::success)

    companion object {
        private val instance = SevenPlayTwitterManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
