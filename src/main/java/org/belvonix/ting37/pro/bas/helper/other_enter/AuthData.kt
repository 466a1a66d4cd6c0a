package org.belvonix.ting37.pro.bas.helper.other_enter

/**
 * A third-party account: its open id, the login type and its nickname.
 */
class AuthData(val mOpenID: String, val mType: String, val mNickName: String)
