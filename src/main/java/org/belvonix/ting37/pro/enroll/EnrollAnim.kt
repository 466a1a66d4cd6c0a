/*
 * Flips between a panel's content and the panel beneath it using a FlipAnimator. enter runs on the
 * new content and fades the lower panel away, while exit runs on the lower panel and fades the
 * content away. Both use a 500 ms decelerating flip and share isFlipped. mPreView is set by
 * AbsViewPanel.addToParent, so the bottom panel has no front view.
 */
package org.belvonix.ting37.pro.enroll

import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import org.belvonix.ting37.pro.bas.helper.goneAlphaAnimation
import org.belvonix.ting37.pro.bas.widgets.abs_view_panel.ViewPanelView
import org.belvonix.ting37.pro.helper.FlipAnimator

object EnrollAnim {

    /**
     * Shared by enter and exit, so each flip starts from the side where the previous one ended.
     */
    private var isFlipped  = false

    private const val TAG = "EnrollAnim"

    fun enter(mContentView: ViewPanelView?) {


        val animator = FlipAnimator()


        // The content view must be visible before the flip, since it is the back face being
        // revealed.
        mContentView?.visibility = View.VISIBLE

        // In both enter and exit, the content is the back view and the panel beneath it is the
        // front view.
        animator.setBackView(mContentView)
        animator.setFrontView(mContentView?.mPreView)
        animator.setInterpolator(DecelerateInterpolator())
        animator.duration = 500L
        // Reads the state left by the last flip that finished, so a flip started before the
        // previous one ends sees the older value.
        animator.setIsFlipped(isFlipped)
        animator.setVisibilitySwapped()
        animator.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

                Log.d(TAG, "enter End: ")

                // Updated only when the animation ends.
                isFlipped = animator.onIsFlipped()

            }


            override fun onAnimationStart(animation: Animation?) {

                // The preview fades out as the flip begins.
                mContentView?.mPreView?.run {

                    goneAlphaAnimation()

                }
            }

        })

        // Nothing runs when mContentView is null.
        mContentView?.startAnimation(animator)

    }


    /**
     * Mirrors enter, but the animation runs on the preview, and the content view fades out after
     * it ends.
     */
    fun exit(mContentView: ViewPanelView?) {

        val animator = FlipAnimator()

        // The panel beneath must be visible before it flips back in.
        mContentView?.mPreView?.visibility = View.VISIBLE

        animator.setBackView(mContentView)
        animator.setFrontView(mContentView?.mPreView)
        animator.setInterpolator(DecelerateInterpolator())
        animator.duration = 500L
        animator.setIsFlipped(isFlipped)
        animator.setVisibilitySwapped()
        animator.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {

                Log.d(TAG, "exit End: ")

                isFlipped = animator.onIsFlipped()

                // The content fades over 300 ms and ends GONE with its opacity restored, but it
                // stays a child of its parent.
                mContentView?.goneAlphaAnimation()


            }


            override fun onAnimationStart(animation: Animation?) {

            }

        })

        mContentView?.mPreView?.startAnimation(animator)


    }

}
