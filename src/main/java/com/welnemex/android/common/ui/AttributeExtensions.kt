/*
 * Reads colours, dimensions, drawables and strings from the current theme: each public function
 * resolves the attribute through resolveAttribute, then converts the resulting TypedValue.
 */
package com.welnemex.android.common.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

/*
 * Values of the current theme's attributes. An attribute the theme does not set is an error.
 */

private fun Context.resolveAttribute(@AttrRes attr: Int): TypedValue {
    val typedValue = TypedValue()
    // Passing true follows references, so an attribute pointing at another attribute ends at its
    // final value.
    check(theme.resolveAttribute(attr, typedValue, true)) {
        "The theme sets no value for attribute 0x${Integer.toHexString(attr)}"
    }
    return typedValue
}

@ColorInt
fun Context.getColorIntFromAttr(@AttrRes attr: Int): Int {
    val typedValue = resolveAttribute(attr)
    // A nonzero resourceId means the attribute names a colour resource, read through
    // ContextCompat. Otherwise data holds the literal colour, such as #FF0000.
    return if (typedValue.resourceId != 0) ContextCompat.getColor(this, typedValue.resourceId) else typedValue.data
}

/** A dimension attribute in pixels. */
fun Context.getDimensionFromAttr(@AttrRes attr: Int): Float =
    resolveAttribute(attr).getDimension(resources.displayMetrics)

fun Context.getDrawableFromAttr(@AttrRes attr: Int): Drawable? =
    ContextCompat.getDrawable(this, resolveAttribute(attr).resourceId)

/**
 * coerceToString also turns values that aren't strings into text, for example a dimension becomes
 * "16.0dip".
 */
fun Context.getStringFromAttr(@AttrRes attr: Int): String = resolveAttribute(attr).coerceToString().toString()
