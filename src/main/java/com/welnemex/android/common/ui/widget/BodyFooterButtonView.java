package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The button at the foot of a form (next, submit), with a spinner that takes its place while the
 * form is being sent. Its text is the view's android:text.
 */
public class BodyFooterButtonView extends FrameLayout {
    private final Button button;
    private final ProgressBar progressBar;

    public BodyFooterButtonView(Context context) {
        this(context, null);
    }

    public BodyFooterButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new Button(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        final TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        button.setText(a.getText(0));
        a.recycle();
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnButtonClickListener(final View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public boolean isButtonEnabled() {
        return button.isEnabled();
    }

    public void setButtonEnabled(final boolean enabled) {
        button.setEnabled(enabled);
    }

    /** While [showing], the spinner stands in the button's place and the button can't be pressed. */
    public void showProgress(final boolean showing) {
        progressBar.setVisibility(showing ? VISIBLE : GONE);
        button.setVisibility(showing ? INVISIBLE : VISIBLE);
    }
}
