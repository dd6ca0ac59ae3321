/*
 * Centres its text and colours it with the theme's secondary body text colour.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.welnemex.android.common.ui.AttributeExtensionsKt;
import com.welnemex.android.common.ui.R;

/** The centred message a list shows when it has nothing to show. */
public class EmptyView extends AppCompatTextView {

    public EmptyView(Context context) {
        // Passes null attributes so views built in code get the same setup.
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // The colour is set after super reads the XML attributes, so it replaces any
        // android:textColor given there.
        setTextColor(AttributeExtensionsKt.getColorIntFromAttr(context, R.attr.body_text_secondary_color));
    }
}
