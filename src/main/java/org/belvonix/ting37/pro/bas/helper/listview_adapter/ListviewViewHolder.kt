/*
 * Chainable row setters that look up each view by id on every call. setImageByUrl passes netUrlNor
 * an empty string when the url is null.
 */
package org.belvonix.ting37.pro.bas.helper.listview_adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.belvonix.ting37.pro.bas.helper.netUrlNor

/**
 * A row's views, found by id; each setter returns the holder.
 */
class ListviewViewHolder(private val itemView: View) {

    fun setImageByUrl(viewId: Int, url: String?) = apply { itemView.findViewById<ImageView>(viewId).netUrlNor(url.orEmpty()) }

    fun setText(viewId: Int, text: String?) = apply { itemView.findViewById<TextView>(viewId).text = text }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden view gives up its space.
     */
    fun setVisible(viewId: Int, visible: Boolean) =
        apply { itemView.findViewById<View>(viewId).visibility = if (visible) View.VISIBLE else View.GONE }

    fun setBgResource(viewId: Int, resId: Int) = apply { itemView.findViewById<View>(viewId).setBackgroundResource(resId) }
}
