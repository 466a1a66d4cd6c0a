/*
 * Extension functions load network images into a possibly null ImageView by URI. When a callback
 * is given and the view is a SimpleDraweeView, a Fresco controller reports the final result to the
 * ImgLoaderCallback; without a callback the URI is set on the view directly. Separately,
 * onCacheImg downloads a bitmap on a new thread into ABuff, and getImageFromCache reads it back
 * under the same url key.
 */
package org.belvonix.ting37.pro.bas.helper

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import java.net.URL

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo

import org.belvonix.ting37.pro.bas.boss_context.BossContext
import org.belvonix.ting37.pro.bas.helper.buff.ABuff

/**
 *
 * 网络资源图片
 */
fun ImageView?.netUrl(url: String, placeHolder: Int, callback: ImgLoaderCallback?=null) {
    // An empty url shows the placeholder resource instead and never reaches Uri.parse.
    if (url.isEmpty()) {
        this?.setImageResource(placeHolder)
        return
    }
    // let returns Unit whenever callback is non-null, so the branch after ?: runs only for a null
    // callback; a plain ImageView given a callback is left unchanged.
    callback?.let {
        if (this is SimpleDraweeView) {
            // The hierarchy is rebuilt on each call so the given placeholder shows until Fresco
            // delivers the image.
            this.hierarchy = GenericDraweeHierarchyBuilder(BossContext.getContext().resources)
                    .setPlaceholderImage(placeHolder)
                    .build()

            this.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            callback.onSuccess()
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            // The Throwable becomes the cause of a new Exception to fit the
                            // callback signature, even when Fresco passes null.
                            callback.onError(Exception(throwable))
                        }
                    })
                    .build()
        }
    } ?: this?.setImageURI(Uri.parse(url))
}



/**
 * Empty urls are ignored; otherwise the URI is set with no placeholder or callback.
 */
fun ImageView?.netVideoUrl(url: String) {
    if (url.isEmpty()) {
        return
    }
    this?.setImageURI(Uri.parse(url))
}
/**
 * 网络资源图片,不用设置占位符
 */
fun ImageView?.netUrlNor(url: String, callback: ImgLoaderCallback?=null) {
    // Unlike the placeholder overload, an empty url leaves whatever image the view already shows.
    if (url.isEmpty()) {
        return
    }
    callback?.let {
        if (this is SimpleDraweeView) {
            this.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            callback.onSuccess()
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            callback.onError(Exception(throwable))
                        }
                    })
                    .build()
        }
    } ?: this?.setImageURI(Uri.parse(url))
}

/**
 * A call with only a url resolves here, since the placeholder overload needs an Int argument.
 */
fun ImageView?.netUrl(url: String, callback: ImgLoaderCallback?=null) {
    if (url.isEmpty()) {
        return
    }
    callback?.let {
        if (this is SimpleDraweeView) {
            this.controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(url))
                    .setControllerListener(object : BaseControllerListener<ImageInfo>() {
                        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                            super.onFinalImageSet(id, imageInfo, animatable)
                            callback.onSuccess()
                        }

                        override fun onFailure(id: String?, throwable: Throwable?) {
                            super.onFailure(id, throwable)
                            callback.onError(Exception(throwable))
                        }
                    })
                    .build()
        }
    } ?: this?.setImageURI(Uri.parse(url))
}

/**
 * Falls back to a transparent drawable when the url has no entry yet, for example before the
 * onCacheImg thread has finished.
 */
fun getImageFromCache(url: String): Drawable {
    return ABuff.get().getDrawable(url) ?: ColorDrawable(Color.TRANSPARENT)
}

/**
 * Loads the image at url off the main thread and keeps it in ABuff, where getImageFromCache finds it.
 */
fun onCacheImg(url:String){
    Thread {
        try {
            // use closes the stream even when decoding throws; a null bitmap from undecodable data
            // stores nothing.
            URL(url).openStream().use { BitmapFactory.decodeStream(it) }?.let { ABuff.get().put(url, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }.start()
}
