/*
 * Wraps the image-tint call of the compat image view. A single colour becomes a one-colour state
 * list before it is passed on. Clearing sets the tint list to null, so the drawable shows its own
 * colours.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatImageView;

/** An image view whose image can be tinted with a theme colour and have the tint removed again. */
public class ThemableImageView extends AppCompatImageView {

    public ThemableImageView(Context context) {
        super(context);
    }

    public ThemableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Delegates to the ColorStateList overload, so both setters end in the same setImageTintList
     * call.
     */
    public void setImageColor(@ColorInt int color) {
        setImageColor(ColorStateList.valueOf(color));
    }

    public void setImageColor(ColorStateList colors) {
        setImageTintList(colors);
    }

    /**
     * A null tint list removes a tint set by either overload.
     */
    public void clearImageColor() {
        setImageTintList(null);
    }
}
