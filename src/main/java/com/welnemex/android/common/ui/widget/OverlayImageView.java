package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An image drawn over another view (an indicator on an icon). */
public class OverlayImageView extends ThemableImageView {

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
