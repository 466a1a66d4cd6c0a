/*
 * Shows a short toast; a null text shows an empty one.
 */
package org.belvonix.ting37.pro.bas.helper

import android.content.Context
import android.widget.Toast

object ToastView {
    @JvmStatic
    fun toastInfo(context: Context, text: CharSequence?) {
        Toast.makeText(context, text ?: "", Toast.LENGTH_SHORT).show()
    }
}
