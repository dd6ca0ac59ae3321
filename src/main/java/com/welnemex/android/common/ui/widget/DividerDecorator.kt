/*
 * A vertical-list divider decoration that uses a chosen drawable instead of the theme's default
 * list divider.
 */
package com.welnemex.android.common.ui.widget

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DividerItemDecoration
import com.welnemex.android.common.ui.R

/** Draws [dividerDrawableResId] between the rows of a vertical list. */
class DividerDecorator(
    context: Context,
    @DrawableRes dividerDrawableResId: Int = R.drawable.divider,
) : DividerItemDecoration(context, VERTICAL) {

    init {
        // A null drawable fails here at construction rather than later, when dividers are drawn.
        setDrawable(requireNotNull(AppCompatResources.getDrawable(context, dividerDrawableResId)))
    }
}
