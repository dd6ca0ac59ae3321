/*
 * A platform progress bar that starts indeterminate and is tinted from a theme attribute. The
 * one-argument constructor delegates to the two-argument one, so both set the tint.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.welnemex.android.common.ui.AttributeExtensionsKt;
import com.welnemex.android.common.ui.R;

/** The app's spinner, tinted with the theme's colour. */
public class ProgressBar extends android.widget.ProgressBar {

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
        // The colour is read once from the context's theme, and valueOf gives that one colour for
        // every state.
        setIndeterminateTintList(ColorStateList.valueOf(
                AttributeExtensionsKt.getColorIntFromAttr(context, R.attr.body_text_theme_color)));
    }
}
