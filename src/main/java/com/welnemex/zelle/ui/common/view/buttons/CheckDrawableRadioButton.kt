/*
 * Shows a radio indicator that takes no taps or focus of its own and switches between a filled
 * checkmark circle and an empty circle by checked state, tinted from two theme colors.
 */
package com.welnemex.zelle.ui.common.view.buttons

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import androidx.core.content.ContextCompat
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.google.android.material.R
import com.google.android.material.radiobutton.MaterialRadioButton

class CheckDrawableRadioButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.radioButtonStyle
) : MaterialRadioButton(context, attrs, defStyleAttr) {

    init {
        // Turned off so the Material theme colors do not override the tint list set in
        // setupDrawable.
        setUseMaterialThemeColors(false)
        // With clicks and focus disabled, the checked state changes only when code sets it.
        isClickable = false
        isFocusable = false
        isFocusableInTouchMode = false
        compoundDrawablePadding = 0
        setupDrawable()
    }

    private fun setupDrawable() {
        buttonDrawable = StateListDrawable().apply {
            // StateListDrawable uses the first state that matches, so the wildcard must be added
            // last or it would also match checked.
            addState(intArrayOf(android.R.attr.state_checked), checkedDrawable())
            addState(StateSet.WILD_CARD, uncheckedDrawable())
        }
        // Checked uses the link color and unchecked the secondary body color, and this tints both
        // drawables.
        supportButtonTintList = buildButtonTintList()
    }

    private fun buildButtonTintList() =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),
                intArrayOf(-android.R.attr.state_checked)
            ),
            intArrayOf(
                context.getColorIntFromAttr(com.welnemex.zelle.ui.R.attr.link_button_text_color),
                context.getColorIntFromAttr(com.welnemex.zelle.ui.R.attr.body_text_secondary_color)
            )
        )

    /**
     * The !! throws if the drawable can't be loaded, because getDrawable returns null in that
     * case.
     */
    private fun checkedDrawable(): Drawable =
        ContextCompat.getDrawable(
            context,
            com.welnemex.zelle.ui.R.drawable.icon_circle_checkmark_filled_24
        )!!

    private fun uncheckedDrawable(): Drawable =
        ContextCompat.getDrawable(
            context,
            com.welnemex.zelle.ui.R.drawable.icon_circle_empty_24
        )!!
}
