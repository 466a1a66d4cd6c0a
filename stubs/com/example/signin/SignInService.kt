// Stand-in for the sign-in services (Google, Facebook, Twitter, Line, TikTok), which are not rebuilt: each
// answers that nobody is signed in, unless a test's own call has set an account for it.
package com.example.signin

object SignInService {
    class Account(val openId: String, val nickname: String)

    private val accounts = mutableMapOf<String, Account>()

    /** A test's own call: the account that [provider] answers with from now on, or null for nobody. */
    fun setAccount(provider: String, account: Account?) {
        if (account == null) accounts.remove(provider) else accounts[provider] = account
    }

    /** The account signed in with [provider], or null. */
    fun signIn(provider: String): Account? = accounts[provider]
}
