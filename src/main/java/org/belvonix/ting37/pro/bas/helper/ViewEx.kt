/*
 * Small view helpers for the SDK's screens. hideSysUI does nothing when the context is not an
 * Activity.
 */
package org.belvonix.ting37.pro.bas.helper

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Hides the status and navigation bars of the activity that the context is. */
@Suppress("DEPRECATION")
fun Context.hideSysUI() {
    (this as? Activity)?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
}

/** Fades the view out, then makes it gone. */
fun View.goneAlphaAnimation() {
    animate().alpha(0f).setDuration(300L).withEndAction {
        visibility = View.GONE
        // Restores full opacity, so a later VISIBLE shows the view opaque rather than invisible.
        alpha = 1f
    }.start()
}

/**
 * With attachToRoot true, the inflater returns this group rather than the root of the new layout.
 */
fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
