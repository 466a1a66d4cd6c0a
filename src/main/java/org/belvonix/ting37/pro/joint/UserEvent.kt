/*
 * Keeps the game's EnrollListener between calls and passes login results to it. onLogin stores the
 * listener and opens EnterActivity, onLogInCallBack passes the user JSON on and broadcasts
 * EnrollFinishReceiver.ACTION locally, and endLogin tells the game that the login flow has ended.
 */
package org.belvonix.ting37.pro.joint

import android.app.Activity
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.belvonix.ting37.pro.bas.model.AuthInfo
import org.belvonix.ting37.pro.enroll.EnterActivity
import org.belvonix.ting37.pro.enroll.receiver.EnrollFinishReceiver

/**
 * What the game hears from a login.
 */
interface EnrollListener {
    fun onLogIn(userJson: String)
    fun onLogInEnd()
}

class UserEvent {

    private var mListener: EnrollListener? = null

    /** A null listener keeps the one the game gave, so the game hears a login that another call opened. */
    fun onLogin(activity: Activity, listener: EnrollListener?) {
        mListener = listener ?: mListener
        EnterActivity.entry(activity)
    }

    fun onLogInCallBack(json: String) {
        mListener?.onLogIn(json)
        // The broadcast goes out whether or not a listener is set, so a registered
        // EnrollFinishReceiver still hears of the finished login.
        LocalBroadcastManager.getInstance(LeiTing37PlayerSdk.context)
            .sendBroadcast(Intent(EnrollFinishReceiver.ACTION))
    }

    /**
     * Logged out means AuthInfo holds no saved user.
     */
    fun isLogOut(): Boolean = AuthInfo.getLogInUser() == null

    fun endLogin() {
        mListener?.onLogInEnd()
    }
}
