package org.belvonix.ting37.pro.bas.model

import com.google.gson.annotations.SerializedName

/**
 * A logged-in user as the server answers it; mLogInType is the third-party type it logged in with.
 */
data class AuthUser(
    @SerializedName("userid") var userid: String? = null,
    @SerializedName("token") var token: String? = null,
    @SerializedName("mLogInType") var mLogInType: String? = null
)
