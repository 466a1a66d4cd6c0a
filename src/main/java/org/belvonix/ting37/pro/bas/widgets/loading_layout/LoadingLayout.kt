/*
 * A StateLayout whose white background is removed on creation, so whatever lies behind it shows
 * through.
 */
package org.belvonix.ting37.pro.bas.widgets.loading_layout

import android.content.Context
import android.util.AttributeSet
import org.belvonix.ting37.pro.bas.widgets.statelayout.StateLayout

/**
 * The login screen's state view.
 */
class LoadingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StateLayout(context, attrs) {
    init {
        setNoBackground(true)
    }
}
