/*
 * The shared base of the sign-in managers; each subclass fixes the type string.
 */
package org.belvonix.ting37.pro.annex.other_enroll

import com.example.signin.SignInService
import org.belvonix.ting37.pro.bas.helper.other_enter.AuthData

/**
 * A third-party sign-in: the account that the service has signed in, if any, as the login's AuthData.
 */
abstract class SignInManager(private val type: String) {
    protected fun signIn(onAuth: (AuthData) -> Unit) {
        // Runs onAuth inline, before signIn returns. A null answer skips onAuth, and the same type
        // goes both to the service and into the AuthData.
        SignInService.signIn(type)?.let { onAuth(AuthData(it.openId, type, it.nickname)) }
    }
}
