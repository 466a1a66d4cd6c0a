/*
 * Robolectric tests for the album widgets and the local-image helpers, run on SdkTestBase's game
 * activity. They check that the folder popup toggles and tells its listener each time, and that a
 * video item plays only a local file it was given, pausing and resuming with activation. They also
 * check that the video player inflates its layout, and that local images load through both the
 * Fresco and the Picasso helpers while empty paths and null holders do nothing.
 */
package org.belvonix.ting37.pro

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import java.io.File
import org.belvonix.ting37.pro.album.bean.AlbumFile
import org.belvonix.ting37.pro.album.utils.localUrl
import org.belvonix.ting37.pro.album.utils.setImageLocalUrl
import org.belvonix.ting37.pro.album.utils.setLoadLocalWithPicasso
import org.belvonix.ting37.pro.album.utils.setVideoLocalUrl
import org.belvonix.ting37.pro.album.utils.videolist.widget.TextureVideoView
import org.belvonix.ting37.pro.album.utils.videolist.widget.video_view.AlbumVideoPlayer
import org.belvonix.ting37.pro.album.view.AlbumFolderLayout
import org.belvonix.ting37.pro.album.view.album_video_view.AlbumVideoView
import org.belvonix.ting37.pro.bas.helper.ImgLoaderCallback
import org.belvonix.ting37.pro.bas.recy.RecyclerViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * Native graphics mode lets Bitmap.compress write a real PNG and lets it be decoded back into a
 * real 4-pixel-wide bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AlbumTest : SdkTestBase() {

    /**
     * Writes a 4 by 4 PNG into the cache directory and returns its path; the Picasso case checks
     * that width later.
     */
    private fun picture() = File(game.cacheDir, "p.png").apply {
        outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.path

    @Test
    fun folderPopupTogglesAndTellsItsListener() {
        val folder = AlbumFolderLayout(game)
        val popup = folder.albumFolderPopupMenuViews
        val heard = mutableListOf<Boolean>()
        // The listener records isOnShowing at each change, so the list holds the state after every
        // toggle or mask tap.
        folder.setToggleListener { heard.add(folder.isOnShowing()) }
        assertEquals(View.GONE, popup.visibility)
        folder.toggle()
        assertEquals(View.VISIBLE, popup.visibility)
        assertEquals(View.VISIBLE, folder.findViewById<View>(R.id.albumFolderMaskView).visibility)
        // Close, open, then a mask tap closes; a second mask tap on the closed popup still reaches
        // the listener, which is why the expected list ends with two false.
        folder.toggle()
        folder.toggle()
        folder.findViewById<View>(R.id.albumFolderMaskView).performClick()
        folder.findViewById<View>(R.id.albumFolderMaskView).performClick()
        assertEquals(View.GONE, popup.visibility)
        assertEquals(listOf(true, false, true, false, false), heard)
    }

    @Test
    fun videoItemPlaysItsOwnPathAndKeepsItOnDeactivate() {
        val video = File(game.cacheDir, "v.mp4").apply { writeText("") }.path
        // The shadow player needs media info for this path before it can prepare it: a 1000 ms
        // duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), ShadowMediaPlayer.MediaInfo(1000, 0))
        val view = AlbumVideoView(game)
        val player = view.findViewById<TextureVideoView>(R.id.video_view)
        // With no item bound yet, activation has nothing to play.
        view.setActive(view, 0)
        assertFalse(player.isPlaying())

        view.convertItem(AlbumFile(video))
        assertTrue(view.findViewById<SimpleDraweeView>(R.id.mVideoCover).hasController())
        view.setActive(view, 0)
        assertTrue(player.isPlaying())
        // Deactivation pauses, and a later activation resumes the same file, so the item keeps its
        // path across deactivate.
        view.deactivate(view, 0)
        assertFalse(player.isPlaying())
        view.setActive(view, 0)
        assertTrue(player.isPlaying())

        // Binding a remote address stops playback, because only a local file plays.
        view.convertItem(AlbumFile("https://example.org/v.mp4"))
        assertFalse(player.isPlaying())
    }

    @Test
    fun jzvdPlayerTakesItsLayoutAndAVideo() {
        val player = AlbumVideoPlayer(game)
        // setUp puts its second argument into the title view. The surface container sits two
        // levels under the player, which shows the player's own layout was inflated into it.
        player.setUp("https://example.org/v.mp4", "Trailer")
        assertEquals("Trailer", player.findViewById<TextView>(R.id.title).text.toString())
        assertSame(player, player.findViewById<View>(R.id.surface_container).parent.parent)
    }

    @Test
    fun localImagesLoadThroughFrescoAndPicassoAndEmptyPathsOrNullHoldersDoNothing() {
        val path = picture()
        var heard = ""
        val drawee = SimpleDraweeView(game)
        // The outcome is recorded as text, so a failure puts its exception into the assertion
        // message.
        drawee.localUrl(path, object : ImgLoaderCallback {
            override fun onSuccess() { heard = "success" }
            override fun onError(exception: Exception) { heard = "error $exception" }
        })
        game.setContentView(drawee)
        // Fresco begins loading once the drawee is attached and its drawable is visible, so the
        // test attaches it and sets it visible by hand.
        drawee.drawable.setVisible(true, false)
        await { heard.isNotEmpty() }
        assertEquals("success", heard)

        val row = LayoutInflater.from(game).inflate(R.layout.let_ting_album_video_view, FrameLayout(game), true)
        val holder = RecyclerViewHolder(row)
        // Empty and null paths leave the drawee without a controller and still return the same
        // holder for chaining.
        assertSame(holder, holder.setImageLocalUrl(R.id.mVideoCover, "").setVideoLocalUrl(R.id.mVideoCover, null))
        assertFalse(row.findViewById<SimpleDraweeView>(R.id.mVideoCover).hasController())
        // The helpers are extensions on a nullable holder and answer null for a null receiver.
        assertNull((null as RecyclerViewHolder?).setImageLocalUrl(R.id.mVideoCover, path))

        val plain = ImageView(game)
        // The plain ImageView takes the same id, so the Picasso helper finds it through the
        // holder.
        val picasso = RecyclerViewHolder(FrameLayout(game).apply { addView(plain.apply { id = R.id.mVideoCover }) })
        assertSame(picasso, picasso.setLoadLocalWithPicasso(R.id.mVideoCover, path))
        await { plain.drawable != null }
        // A width of 4 shows the PNG itself was decoded and shown.
        assertEquals(4, (plain.drawable as android.graphics.drawable.BitmapDrawable).bitmap.width)
    }
}
