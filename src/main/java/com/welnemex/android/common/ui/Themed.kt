package com.welnemex.android.common.ui

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

/** Text with the theme colour attribute it is drawn in and, optionally, its typeface. */
data class ThemedText(
    val string: StringProvider,
    @AttrRes val color: Int,
    val typeface: Typeface? = null,
) {
    constructor(text: String, @AttrRes colorAttrId: Int, typeface: Typeface? = null) :
        this(text.asStringProvider(), colorAttrId, typeface)

    constructor(@StringRes text: Int, @AttrRes colorAttrId: Int, typeface: Typeface? = null) :
        this(text.asStringProvider(), colorAttrId, typeface)

    /** [fontFamily] is a family name such as "sans-serif-medium". */
    constructor(text: String, @AttrRes colorAttrId: Int, fontFamily: String) :
        this(text, colorAttrId, Typeface.create(fontFamily, Typeface.NORMAL))

    /** [style] is one of the [Typeface] styles, such as [Typeface.ITALIC]. */
    constructor(text: String, @AttrRes colorAttrId: Int, style: Int) :
        this(text, colorAttrId, Typeface.defaultFromStyle(style))

    constructor(@StringRes text: Int, @AttrRes colorAttrId: Int, style: Int) :
        this(text, colorAttrId, Typeface.defaultFromStyle(style))
}

/** An icon with the theme colour attribute it is tinted with. */
data class ThemedIcon(@DrawableRes val drawableId: Int, @AttrRes val attrId: Int)

fun TextView.setThemedText(themedText: ThemedText) {
    text = themedText.string.provideString(context)
    setTextColor(context.getColorIntFromAttr(themedText.color))
    themedText.typeface?.let { typeface = it }
}

fun ImageView.setThemedIcon(themedIcon: ThemedIcon) {
    setImageResource(themedIcon.drawableId)
    imageTintList = ColorStateList.valueOf(context.getColorIntFromAttr(themedIcon.attrId))
}

/** Puts [topDrawableRes] above the text, tinted with the colour of [startDrawableAttr]. */
fun TextView.setThemedDrawables(@AttrRes startDrawableAttr: Int, @DrawableRes topDrawableRes: Int) {
    val drawable = ContextCompat.getDrawable(context, topDrawableRes)?.mutate()?.let { DrawableCompat.wrap(it) }
    drawable?.let { DrawableCompat.setTint(it, context.getColorIntFromAttr(startDrawableAttr)) }
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
}
