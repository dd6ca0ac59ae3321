/*
 * A text view that shows a pluralised count with an icon, where the text and the icon take their
 * colour from one theme attribute.
 */
package com.welnemex.android.dashboard.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.annotation.PluralsRes
import androidx.appcompat.widget.AppCompatTextView
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.setThemedDrawables
import com.welnemex.android.dashboard.R

/**
 * A count with its icon above it, e.g. "3 alerts", in the colour of its [TallyTheme].
 */
class TallyCounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /**
     * Each theme holds the attribute that gives both the text colour and the drawable tint.
     */
    enum class TallyTheme(val colorAttr: Int) {
        PRIMARY(R.attr.body_text_theme_color),
        SECONDARY(R.attr.body_text_secondary_color),
    }

    fun renderPlural(
        theme: TallyTheme,
        @DrawableRes leftDrawableId: Int,
        @PluralsRes pluralStringId: Int,
        msgQuantity: Int,
    ) {
        // The quantity is passed twice: once to choose the plural form and once as the format
        // argument. For example, 1 selects the singular string and fills in "1".
        text = resources.getQuantityString(pluralStringId, msgQuantity, msgQuantity)
        setTextColor(context.getColorIntFromAttr(theme.colorAttr))
        setThemedDrawables(theme.colorAttr, leftDrawableId)
    }
}
