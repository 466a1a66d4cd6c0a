/*
 * Inflates the profile header into itself and passes taps on the system-message button to
 * mIntoSysMsg, which the owner sets; a tap before that does nothing. updateData shows the user's
 * name, and a null bean clears it.
 */
package org.belvonix.ting37.pro.ritual.sub_page.profile

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import org.belvonix.ting37.pro.R

/**
 * The profile's header: the user's name, and the way to the system messages.
 */
class ProfileHeaderView(context: Context) : FrameLayout(context) {

    var mIntoSysMsg: (() -> Unit)? = null

    init {
        inflate(context, R.layout.let_ting_main_profile_header, this)
        findViewById<View>(R.id.btn_sys_msg).setOnClickListener { mIntoSysMsg?.invoke() }
    }

    fun updateData(bean: UserProfileBean?) {
        findViewById<TextView>(R.id.mName).text = bean?.name
    }
}
