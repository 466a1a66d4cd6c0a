// Stand-in for the XPopup library (not served by any registry): a popup laid over the current activity's
// content, dimmed behind; a tap outside it dismisses it.
package com.lxj.xpopup.core

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lxj.xpopup.interfaces.SimpleCallback

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var callback: SimpleCallback? = null
    private var created = false

    protected abstract fun getImplLayoutId(): Int

    protected open fun getMaxWidth(): Int = 0

    protected open fun onCreate() {}

    protected open fun onDismiss() {}

    /**
     * No show or dismiss animation runs here and the back key does not dismiss the popup, unlike
     * XPopup, which animates both and dismisses on back by default.
     */
    fun show(): BasePopupView {
        if (parent != null) return this
        var host = context
        while (host !is Activity && host is ContextWrapper) host = host.baseContext
        if (!created) {
            created = true
            setBackgroundColor(Color.parseColor("#80000000"))
            setOnClickListener { dismiss() }
            val content = LayoutInflater.from(context).inflate(getImplLayoutId(), this, false)
            content.isClickable = true
            val width = getMaxWidth().takeIf { it > 0 } ?: LayoutParams.WRAP_CONTENT
            addView(content, LayoutParams(width, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            onCreate()
        }
        (host as Activity).findViewById<ViewGroup>(android.R.id.content)
            .addView(this, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        return this
    }

    fun dismiss() {
        val host = parent as? ViewGroup ?: return
        host.removeView(this)
        onDismiss()
        callback?.onDismiss(this)
    }
}
