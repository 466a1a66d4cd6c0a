// Stand-in for the XPopup library (not served by any registry): hears a popup's dismissal.
package com.lxj.xpopup.interfaces

import com.lxj.xpopup.core.BasePopupView

/**
 * XPopup's SimpleCallback also hears creation and showing.
 */
open class SimpleCallback {
    open fun onDismiss(popupView: BasePopupView?) {}
}
