/*
 * An image view that adds a setter for the background tint and keeps the parent's image-tint
 * methods. This lets the icon and the shape behind it take different colours.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

/** A tinted icon drawn over a background shape that has its own colour. */
public class ThemableIconImageView extends ThemableImageView {

    public ThemableIconImageView(Context context) {
        super(context);
    }

    public ThemableIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemableIconImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Tints the background drawable with one colour for every state. The image tint set through
     * setImageColor is left as it is.
     */
    public void setBackgroundIconColor(@ColorInt int color) {
        setBackgroundTintList(ColorStateList.valueOf(color));
    }
}
