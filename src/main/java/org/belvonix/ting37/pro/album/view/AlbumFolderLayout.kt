/*
 * A FrameLayout with a dropdown folder panel over a dimming mask, hidden when created. toggle()
 * switches between show and hide. Each of these sets both views' visibility, attaches enter or
 * exit animations, updates isShowing and then notifies the toggle listener. Tapping the mask hides
 * the panel. The hide() in init runs before any listener can be set, so that first change is never
 * reported.
 */
package org.belvonix.ting37.pro.album.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import org.belvonix.ting37.pro.R

class AlbumFolderLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    fun setToggleListener(toggle: AlbumFolderLayoutToggleListener) {
        toggleListener = toggle
    }

    private var toggleListener: AlbumFolderLayoutToggleListener? = null
    private var isShowing = false
    private lateinit var albumFolderMaskView: View
    /**
     * Callers can read the panel view, but only this class assigns it.
     */
    lateinit var albumFolderPopupMenuViews: View
        private set

    init {

        inflate(context, R.layout.let_ting_album_folder_layout, this)
        albumFolderMaskView = findViewById(R.id.albumFolderMaskView)
        albumFolderPopupMenuViews = findViewById(R.id.albumFolderPopupMenuViews)

        // Starts collapsed. toggleListener is still null here, so no callback runs.
        hide()

        // The mask is GONE while hidden, so this tap can only arrive while showing.
        albumFolderMaskView.setOnClickListener {
            hide()
        }
    }


    private fun show() {

        albumFolderPopupMenuViews.visibility = View.VISIBLE
        albumFolderPopupMenuViews.animation = AnimationUtils.loadAnimation(context, R.anim.let_ting_dd_mask_drop_in)
        albumFolderMaskView.visibility = View.VISIBLE
        albumFolderMaskView.animation = AnimationUtils.loadAnimation(context, R.anim.let_ting_dd_mask_in)
        isShowing = true
        // isShowing is updated before the listener runs, so isOnShowing() already returns the new
        // state there.
        toggleListener?.onToggle()
    }

    private fun hide() {

        albumFolderPopupMenuViews.visibility = View.GONE
        albumFolderPopupMenuViews.animation = AnimationUtils.loadAnimation(context, R.anim.let_ting_dd_mask_drop_out)

        albumFolderMaskView.visibility = View.GONE
        albumFolderMaskView.animation = AnimationUtils.loadAnimation(context, R.anim.let_ting_dd_mask_out)

        isShowing = false
        // Fires on every hide, including a mask tap, so listeners should re-read isOnShowing().
        toggleListener?.onToggle()
    }

    fun toggle() {
        if (isShowing) {
            hide()
        } else {
            show()
        }
    }

    fun isOnShowing(): Boolean {
        return isShowing
    }
}
