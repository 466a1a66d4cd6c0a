/*
 * Facebook sign-in as a shared instance. resultRegister hands onAuth to SignInManager.signIn under
 * the type "facebook", so onAuth runs only when the service returns an account.
 */
package org.belvonix.ting37.pro.annex.other_enroll

import android.content.Context
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

class FaceBookSdkManager private constructor() : SignInManager("facebook") {

    fun resultRegister(context: Context, onAuth: (AuthData) -> Unit) = signIn(onAuth)

    companion object {
        private val instance = FaceBookSdkManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
