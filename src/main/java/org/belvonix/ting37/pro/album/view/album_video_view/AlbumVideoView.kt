/*
 * A list-item view that shows a video's cover image and plays the video through a
 * TextureVideoView. convertItem binds an item: it first resets playback, then stores the path. It
 * loads the cover from a local file or the network depending on isFromLocal(). As a ListItem,
 * setActive starts playing the stored path and deactivate stops it. videoState records which of
 * these happened last. As an animator listener, it hides any animated view once its animation
 * ends.
 */
package org.belvonix.ting37.pro.album.view.album_video_view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewPropertyAnimatorListener
import org.belvonix.ting37.pro.R
import org.belvonix.ting37.pro.album.bean.AlbumFile
import org.belvonix.ting37.pro.album.utils.videoLocalUrl
import org.belvonix.ting37.pro.album.utils.videolist.visibility.items.ListItem
import org.belvonix.ting37.pro.album.utils.videolist.widget.TextureVideoView
import org.belvonix.ting37.pro.bas.helper.inflate
import org.belvonix.ting37.pro.bas.helper.netVideoUrl

/**
 * 先给加载占位图或者首帧
 */
class AlbumVideoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attributeSet, defStyleAttr), ListItem,
    ViewPropertyAnimatorListener {

    private val videoView: TextureVideoView
    private val mVideoCover: ImageView
    private val mVideoProgress: ProgressBar

    init {
        inflate(R.layout.let_ting_album_video_view, true)
        videoView = findViewById(R.id.video_view)
        mVideoCover = findViewById(R.id.mVideoCover)
        mVideoProgress = findViewById(R.id.video_progress)
        // The video surface starts fully transparent, leaving the cover visible.
        videoView.alpha = 0F
    }

    /**
     * Clears the state of the previous bind, so a recycled view never resumes the old item's
     * video.
     */
    private fun reset() {
        videoState = STATE_IDLE
        videoView.stop()
        videoLocalPath = null
    }

    override fun setActive(newActiveView: View, newActiveViewPosition: Int) {
        Log.i(TAG, "setActive $newActiveViewPosition path $videoLocalPath")
        videoState = STATE_ACTIVE
        // Before any item is bound the path is null, and only the state changes.
        videoLocalPath?.let {
            videoView.setVideoPath(it)
            videoView.start()
        }
    }

    override fun deactivate(currentView: View, position: Int) {
        Log.w(TAG, "deactivate $position")
        videoState = STATE_INACTIVE
        videoView.stop()
    }

    private var videoLocalPath: String? = null
    private var videoState = STATE_IDLE //0,空闲，1 播放，2，暂停
    /**
     * reset() must run before the new path is stored, or the path would be cleared again.
     */
    fun convertItem(item: AlbumFile) {
        reset()
        videoLocalPath = item.path
        Log.d(TAG, "convertItem: path " + item.path)
        if (item.isFromLocal()) {
            // Local items get their cover from the file; other paths use netVideoUrl.
            mVideoCover.videoLocalUrl(item.path)
        } else {
            mVideoCover.netVideoUrl(item.path)
        }
    }

    /**
     * The finished view becomes GONE, so it stops being drawn and laid out.
     */
    override fun onAnimationEnd(view: View) {
        view.visibility = View.GONE
    }

    override fun onAnimationCancel(view: View) {
    }

    override fun onAnimationStart(view: View) {
    }

    companion object {
        private const val SHOW_LOGS = true
        private const val TAG = "AlbumVideoView"
        /**
         * Values for videoState: idle after reset, active after setActive, inactive after
         * deactivate.
         */
        private const val STATE_IDLE = 0
        private const val STATE_ACTIVE = 1
        private const val STATE_INACTIVE = 2
    }
}
