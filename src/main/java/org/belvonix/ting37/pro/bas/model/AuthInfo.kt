/*
 * Keeps the logged-in user in memory only, and keeps the saved accounts and the uuid in Store.
 * After a restart, accountList is still there, but getLogInUser gives null until the next save.
 */
package org.belvonix.ting37.pro.bas.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.belvonix.ting37.pro.bas.helper.Store

/**
 * The logged-in user, and the accounts saved in Store (latest first), which survive a restart.
 */
object AuthInfo {

    private const val ACCOUNTS = "auth_info_accounts"
    private const val UUID = "auth_info_uuid"

    private var mLogInUser: AuthUser? = null

    /**
     * Parsed again from JSON on every read, and empty when nothing is saved.
     */
    val accountList: List<AuthUser>
        get() = Store.getInstance().getCustomAppProfile(ACCOUNTS)?.let {
            Gson().fromJson<List<AuthUser>>(it, object : TypeToken<List<AuthUser>>() {}.type)
        } ?: emptyList()

    val userid: String? get() = mLogInUser?.userid

    val token: String? get() = mLogInUser?.token

    @JvmStatic
    var uuid: String?
        get() = Store.getInstance().getCustomAppProfile(UUID)
        set(value) = Store.getInstance().addCustomAppProfile(UUID, value)

    @JvmStatic
    fun saveLogInUser(user: AuthUser) {
        mLogInUser = user
        // Example: with [B, A] saved, logging in as A gives [A, B], with one entry per userid.
        val accounts = listOf(user) + accountList.filter { it.userid != user.userid }
        Store.getInstance().addCustomAppProfile(ACCOUNTS, Gson().toJson(accounts))
    }

    @JvmStatic
    fun getLogInUser(): AuthUser? = mLogInUser
}
