package com.welnemex.android.common.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.getColorIntFromAttr

/**
 * The background of one row of a card made of several rows: only the card's outer corners are
 * rounded, so [Section.TOP] rounds the top corners, [Section.BOTTOM] the bottom ones.
 */
class CardBackground(context: Context, section: Section) : GradientDrawable() {

    enum class Section { ALL_SIDES, TOP, MIDDLE, BOTTOM }

    init {
        setColor(context.getColorIntFromAttr(R.attr.secondary_content_background_color))
        val radius = ViewUtil.dipToPixels(context, CORNER_RADIUS_DP)
        val top = if (section == Section.ALL_SIDES || section == Section.TOP) radius else 0f
        val bottom = if (section == Section.ALL_SIDES || section == Section.BOTTOM) radius else 0f
        cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
    }

    private companion object {
        const val CORNER_RADIUS_DP = 8f
    }
}

/** A row of a card, drawn with the [CardBackground] of its place in the card. */
class CardSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    fun setElevatedSection(section: CardBackground.Section) {
        background = CardBackground(context, section)
        elevation = ViewUtil.dipToPixels(context, 2f)
    }
}
