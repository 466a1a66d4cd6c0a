/*
 * The base activity sends every back press to onBackPressedSupport, which subclasses can override.
 */
package org.belvonix.ting37.pro.bas.ui_base

import androidx.appcompat.app.AppCompatActivity

/**
 * The SDK's activities: back returns from a page opened over another, else closes.
 */
open class SuperActivity : AppCompatActivity() {

    open fun onBackPressedSupport() {
        // Pops the pages pushed by SuperFragment.start one at a time before it closes the
        // activity.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = onBackPressedSupport()
}
