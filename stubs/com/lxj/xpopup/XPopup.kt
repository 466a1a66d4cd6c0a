// Stand-in for the XPopup library (not served by any registry): builds and shows a custom popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback

object XPopup {
    class Builder(private val context: Context) {
        private var callback: SimpleCallback? = null

        /**
         * These ignore their argument, which XPopup applies to the popup.
         */
        fun hasStatusBar(has: Boolean) = this

        fun hasNavigationBar(has: Boolean) = this

        fun hasBlurBg(has: Boolean) = this

        fun setPopupCallback(callback: SimpleCallback) = apply { this.callback = callback }

        fun asCustom(popup: BasePopupView): BasePopupView = popup.also { it.callback = callback }
    }
}
