/*
 * Chainable RecyclerViewHolder helpers. Each finds a view by id, casts it to ImageView and
 * forwards the path to the matching loader. A null path becomes "", which the Fresco loaders
 * ignore.
 */
package org.belvonix.ting37.pro.album.utils

import android.widget.ImageView
import org.belvonix.ting37.pro.bas.recy.RecyclerViewHolder

/**
 * A null holder or missing view skips loading; the receiver is still returned.
 */
fun RecyclerViewHolder?.setImageLocalUrl(viewId: Int, path: String?): RecyclerViewHolder? {
    (this?.getView(viewId) as ImageView?)?.localUrl(path ?: "")
    return this
}


fun RecyclerViewHolder?.setLoadLocalWithPicasso(viewId: Int, path: String?): RecyclerViewHolder? {
    (this?.getView(viewId) as ImageView?)?.loadLocalWithPicasso(path ?: "")
    return this
}

fun RecyclerViewHolder?.setVideoLocalUrl(viewId: Int, path: String?): RecyclerViewHolder? {
    (this?.getView(viewId) as ImageView?)?.videoLocalUrl(path ?: "")
    return this
}
