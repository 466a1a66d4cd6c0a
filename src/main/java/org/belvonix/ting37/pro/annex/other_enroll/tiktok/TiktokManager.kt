/*
 * TikTok sign-in as a shared instance. logIn adapts onAccessToken to SignInManager.signIn under
 * the type "tiktok". The callback therefore receives an AuthData rather than a raw token, and only
 * when the service returns an account.
 */
package org.belvonix.ting37.pro.annex.other_enroll.tiktok

import android.app.Activity
import org.belvonix.ting37.pro.annex.other_enroll.SignInManager
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

class TiktokManager private constructor() : SignInManager("tiktok") {

    interface TiktokLoginCallBack {
        fun onAccessToken(mAuthCode: AuthData)
    }

    fun logIn(activity: Activity, callback: TiktokLoginCallBack) = signIn(callback::onAccessToken)

    companion object {
        private val instance = TiktokManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
