/*
 * Extension functions on ImageView that show a local file by turning its path into a Uri through
 * FileProviderHelper. videoLocalUrl and localUrl do the same thing, and localUrl also logs the
 * path. Both act only when the view is a Fresco SimpleDraweeView. They build a Drawee controller
 * whose listener reports the final image or a failure to an optional ImgLoaderCallback.
 * loadLocalWithPicasso does not use Fresco and hands the Uri to ImageUtil instead.
 */
package org.belvonix.ting37.pro.album.utils

import android.graphics.drawable.Animatable
import android.util.Log
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import java.io.File
import org.belvonix.ting37.pro.album.provider.FileProviderHelper
import org.belvonix.ting37.pro.bas.helper.ImgLoaderCallback

fun ImageView.videoLocalUrl(url: String, callback: ImgLoaderCallback? = null) {
    // An empty path returns at once, so neither the view nor the callback is touched.
    if (url.isEmpty()) {
        return
    }
    // For a plain ImageView nothing is loaded and the callback never fires.
    if (this is SimpleDraweeView){
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(FileProviderHelper.getUriFromFile(File(url)))
            .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    // Runs once the final image is on the view. Placeholder or intermediate images
                    // do not trigger it.
                    callback?.onSuccess()
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    // The pipeline's throwable becomes the cause of a new Exception, so callers
                    // always receive an Exception type.
                    callback?.onError(Exception(throwable))
                }
            })
            .build()
        //设置Controller
        setController(controller)
    }
}


/**
 * 只使用毕加索
 */
 fun ImageView.loadLocalWithPicasso(url: String) {
     // No type check here: any ImageView is passed with its Uri to ImageUtil's shared instance.
     ImageUtil.getInstance().load(FileProviderHelper.getUriFromFile(File(url)),this)
 }


 fun ImageView.localUrl(url: String, callback: ImgLoaderCallback? = null) {
    if (url.isEmpty()) {
        return
    }
     // Every non-empty call logs the path under the tag "convertItem".
     Log.d("convertItem", "item.path " + url)
     // Same rule as videoLocalUrl: non-Drawee views are left unchanged.
     if (this is SimpleDraweeView){
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(FileProviderHelper.getUriFromFile(File(url)))
            .setControllerListener(object : BaseControllerListener<ImageInfo?>() {
                override fun onFinalImageSet(
                    id: String?,
                    imageInfo: ImageInfo?,
                    animatable: Animatable?
                ) {
                    super.onFinalImageSet(id, imageInfo, animatable)
                    callback?.onSuccess()
                }

                override fun onFailure(id: String?, throwable: Throwable?) {
                    super.onFailure(id, throwable)
                    callback?.onError(Exception(throwable))
                }
            })
            .build()
        //设置Controller
        setController(controller)
    }

}
