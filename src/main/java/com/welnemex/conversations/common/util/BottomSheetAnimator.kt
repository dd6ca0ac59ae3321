/*
 * Gives a bottom sheet a circular reveal on entry and a circular exit whose completion lambda
 * dismisses the dialog, both through the view's registerEnterAnimation and registerExitAnimation.
 * The header callback sets the sheet's peek height, matches the app bar's alpha to the current
 * state, then fades and slides the bar in over the last quarter of the sheet's slide. It reads the
 * view's and app bar's sizes, so those must already be laid out, or they read as 0.
 */
package com.welnemex.conversations.common.util

import android.content.DialogInterface
import android.graphics.Point
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

@Deprecated(
    "This is deprecated in favor of a more consistent bottom sheet UX." +
            "We should just do the standard animations without any toolbars in the BottomSheet."
)
internal interface BottomSheetAnimator {
    fun animateCircleDismiss(
        view: View,
        focus: () -> Point,
        dialog: DialogInterface
    ) = view.run {
        registerExitAnimation(focus) {
            dialog.dismiss()
        }
    }

    fun animateCircleReveal(
        view: View,
        focus: () -> Point
    ) = view.registerEnterAnimation(focus)

    fun headerAnimatorBottomSheetBehaviorCallback(
        view: View,
        appBarLayout: AppBarLayout,
        dialog: DialogInterface,
        peekHeight: Int
    ): BottomSheetBehavior<*> = view.run {
        val behavior = BottomSheetBehavior.from(this).apply {

            // A peek height of 0 falls back to the space left above a 16:9 area
            val sheetPeekHeight = if (peekHeight == 0) {
                // Integer division truncates, so for a 900 x 1200 px view the 16:9 area is 506 px
                // and the result is 694 px, unless 64dp is larger.
                maxOf(dipToPixels(context, 64f).toInt(), view.height - view.width * 9 / 16)
            } else peekHeight

            // The app bar's height is added in both cases, computed or given.
            this.peekHeight = sheetPeekHeight + appBarLayout.height
        }

        // Seeds alpha from the state at call time, since the callback reacts only to later
        // changes.
        appBarLayout.updateAlphaVisibility(
            if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) 1f else 0f
        )

        val callback = object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                appBarLayout.run {
                    updateAlphaVisibility(0f)
                    if (slideOffset >= 0.75f) {
                        // Maps offsets 0.75 to 1 onto 0 to 1, so 0.875 gives 0.5; below 0.75 the
                        // bar stays at alpha 0.
                        val visibleStep = (slideOffset - 0.75f) / 0.25f

                        updateAlphaVisibility(visibleStep)

                        // Both heights are the app bar's, so a 200 px bar sits at 100 px at step
                        // 0.5 and at 0 when fully expanded.
                        appBarLayout.translationY = (appBarLayout.height - height * visibleStep)
                    }
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> appBarLayout.updateAlphaVisibility(1f)
                    BottomSheetBehavior.STATE_COLLAPSED -> appBarLayout.updateAlphaVisibility(0f)
                    // Hiding the sheet cancels the dialog rather than dismissing it.
                    BottomSheetBehavior.STATE_HIDDEN -> dialog.cancel()
                    else -> Unit
                }
            }
        }

        // This setter replaces any callback already set on the behavior.
        behavior.setBottomSheetCallback(callback)

        behavior
    }
}
