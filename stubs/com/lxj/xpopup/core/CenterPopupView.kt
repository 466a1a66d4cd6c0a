// Stand-in for the XPopup library (not served by any registry): a popup centred on the screen.
package com.lxj.xpopup.core

import android.content.Context

abstract class CenterPopupView(context: Context) : BasePopupView(context)
