/*
 * A broadcast receiver for the login-finished action. Its listener is swapped in through
 * setListenerReceiver, and registration uses the shared intentFilter.
 */
package org.belvonix.ting37.pro.enroll.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Hears the broadcast that a login succeeded.
 */
interface EnrollFinishListenerReceiver {
    fun onLogInFinish()
}

class EnrollFinishReceiver : BroadcastReceiver() {

    private var mListener: EnrollFinishListenerReceiver? = null

    fun setListenerReceiver(listener: EnrollFinishListenerReceiver?) {
        mListener = listener
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Ignores what the intent carries, and does nothing while no listener is set.
        mListener?.onLogInFinish()
    }

    companion object {
        const val ACTION = "org.belvonix.ting37.pro.LOGIN_FINISH"
        val intentFilter = IntentFilter(ACTION)
    }
}
