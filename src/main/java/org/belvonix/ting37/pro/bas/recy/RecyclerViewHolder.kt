/*
 * Looks up a row's view by id on each call, and gives null when the id is absent.
 */
package org.belvonix.ting37.pro.bas.recy

import android.view.View

/**
 * A list row's views, found by id.
 */
open class RecyclerViewHolder(val itemView: View) {
    fun getView(viewId: Int): View? = itemView.findViewById(viewId)
}
