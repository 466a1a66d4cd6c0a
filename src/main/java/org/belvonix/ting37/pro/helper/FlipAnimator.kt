/*
 * Turns a view about its vertical centre line through a Camera, sweeping 180 degrees over the run,
 * and can swap which of two faces is visible at the midpoint. Callers set the faces, the direction
 * and the swap flag before starting; initialize records the centre that every frame pivots about.
 */
package org.belvonix.ting37.pro.helper

import android.graphics.Camera
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * A card flip about the vertical axis: halfway through, the face that it runs on takes the other face's place.
 */
class FlipAnimator : Animation() {

    private var frontView: View? = null
    private var backView: View? = null
    /**
     * True turns the sweep the other way; onIsFlipped answers the opposite of this flag.
     */
    private var isFlipped = false
    private var visibilitySwapped = false
    /**
     * Makes the swap happen once per animation object, and nothing resets it.
     */
    private var swapped = false
    private val camera = Camera()
    private var centerX = 0f
    private var centerY = 0f

    fun setFrontView(view: View?) {
        frontView = view
    }

    fun setBackView(view: View?) {
        backView = view
    }

    fun setIsFlipped(flipped: Boolean) {
        isFlipped = flipped
    }

    /** Swaps the two faces' visibility at the halfway point. */
    fun setVisibilitySwapped() {
        visibilitySwapped = true
    }

    /** The side shown once the flip has ended. */
    fun onIsFlipped() = !isFlipped

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
        centerX = width / 2f
        centerY = height / 2f
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // From the midpoint the angle jumps from 90 to -90 and climbs back to 0, so the second
        // face is drawn facing the viewer and not mirrored; for example, time 0.75 gives 135 - 180
        // = -45 degrees.
        var degrees = 180f * interpolatedTime
        if (interpolatedTime >= 0.5f) {
            degrees -= 180f
            if (visibilitySwapped && !swapped) {
                swapped = true
                // The face that this flip runs on is the one it turns to, whichever side it starts from.
                val shown = if (frontView?.animation === this) frontView else backView
                (if (shown === frontView) backView else frontView)?.visibility = View.GONE
                shown?.visibility = View.VISIBLE
            }
        }
        // Negating mirrors the whole sweep, so time 0.25 gives -45 degrees instead of 45.
        if (isFlipped) degrees = -degrees
        // save and restore keep the shared Camera unrotated between frames, so each frame's angle
        // is absolute and not added to the last one.
        camera.save()
        camera.rotateY(degrees)
        camera.getMatrix(t.matrix)
        camera.restore()
        // Moving the pivot to the origin before the rotation and back after it makes the view turn
        // about its own centre and not its top-left corner.
        t.matrix.preTranslate(-centerX, -centerY)
        t.matrix.postTranslate(centerX, centerY)
    }
}
