package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view that screen readers read with a prefix and a suffix around its text (a label
 * before an amount, say), while the screen shows the text alone.
 */
public class AccessibleTextView extends AppCompatTextView {
    private String prefix = "";
    private String suffix = "";

    public AccessibleTextView(Context context) {
        super(context);
    }

    public AccessibleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccessibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrefix(@StringRes int prefixId) {
        prefix = getContext().getString(prefixId);
        updateContentDescription();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
        updateContentDescription();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateContentDescription();
    }

    private void updateContentDescription() {
        if (prefix == null || suffix == null) {
            return; // called from the super constructor, before the fields are set
        }
        setContentDescription((prefix + " " + getText() + " " + suffix).trim());
    }
}
