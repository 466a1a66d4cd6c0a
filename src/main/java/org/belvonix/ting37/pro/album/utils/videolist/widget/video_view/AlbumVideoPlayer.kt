/*
 * A JzvdStd video player that differs only in supplying its own layout resource.
 */
package org.belvonix.ting37.pro.album.utils.videolist.widget.video_view

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd
import org.belvonix.ting37.pro.R

class AlbumVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    JzvdStd(context, attrs) {


    /**
     * JzvdStd inflates the id returned here, so this layout must hold the views JzvdStd expects.
     */
    override fun getLayoutId(): Int {
        return R.layout.let_ting_album_cad_video_player
    }
}
