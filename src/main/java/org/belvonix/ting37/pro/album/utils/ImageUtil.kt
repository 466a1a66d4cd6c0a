/*
 * A single shared loader puts the picture at a Uri into an ImageView through one Picasso instance.
 */
package org.belvonix.ting37.pro.album.utils

import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import org.belvonix.ting37.pro.joint.LeiTing37PlayerSdk

/**
 * Loads pictures through Picasso.
 */
class ImageUtil private constructor() {

    /**
     * The first load builds this from the SDK's context, so that context must be set before any
     * load.
     */
    private val picasso by lazy { Picasso.Builder(LeiTing37PlayerSdk.context).build() }

    fun load(uri: Uri, imageView: ImageView) = picasso.load(uri).into(imageView)

    companion object {
        private val instance = ImageUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
