/*
 * Shows the user centre as one ProfileFragment, and that fragment's own icon and title label the
 * screen's title bar; entry starts the screen from a given context.
 */
package org.belvonix.ting37.pro.ritual

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.bas.ui_base.SuperActivity
import org.belvonix.ting37.pro.ritual.sub_page.profile.ProfileFragment

/**
 * The user centre: its page under the page's icon and title.
 */
class RitualActivity : SuperActivity() {

    companion object {
        fun entry(context: Context) = context.startActivity(Intent(context, RitualActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.let_ting_main_rite_activity)
        // A new fragment is made on every create only to read its title and icon. It is added only
        // on a first create, because after a recreation the fragment manager restores the earlier
        // one.
        val page = ProfileFragment.newInstance()
        findViewById<TextView>(R.id.tv_title).apply {
            setText(page.title())
            setCompoundDrawablesRelativeWithIntrinsicBounds(page.icon(), 0, 0, 0)
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.mContainer, page).commit()
        }
    }
}
