/*
 * Plays one video path on a TextureView. start() makes a fresh MediaPlayer, and stop() releases
 * it. The surface callbacks attach the drawing Surface whenever it exists, because it may become
 * available before or after start.
 */
package org.belvonix.ting37.pro.album.utils.videolist.widget

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Surface
import android.view.TextureView

/**
 * Plays a video file on a TextureView through a MediaPlayer.
 */
class TextureVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextureView(context, attrs), TextureView.SurfaceTextureListener {

    private var mPath: String? = null
    private var mPlayer: MediaPlayer? = null
    private var mSurface: Surface? = null

    init {
        surfaceTextureListener = this
    }

    fun setVideoPath(path: String) {
        mPath = path
    }

    /**
     * True as soon as start has made a player, even while that player is still preparing.
     */
    fun isPlaying() = mPlayer != null

    fun start() {
        // Releases any earlier player first, so repeated starts never leave two players running.
        stop()
        val path = mPath ?: return
        mPlayer = MediaPlayer().apply {
            setDataSource(path)
            mSurface?.let { setSurface(it) }
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
        // The view is shown only while a player exists, because stop sets the alpha back to 0.
        alpha = 1f
    }

    fun stop() {
        mPlayer?.release()
        mPlayer = null
        alpha = 0f
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        mSurface = Surface(surface).also { mPlayer?.setSurface(it) }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        stop()
        mSurface = null
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
