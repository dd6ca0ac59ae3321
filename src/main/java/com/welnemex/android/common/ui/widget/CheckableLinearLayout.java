/*
 * A LinearLayout with a checked flag that appears as state_checked in its drawable state, so
 * state-list backgrounds can mark the selected row.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import android.widget.LinearLayout;

/** A row with a checked state that its background's state list shows (the selected row). */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;

    public CheckableLinearLayout(Context context) {
        super(context);
    }

    public CheckableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing; a real change rebuilds the drawable state through
        // onCreateDrawableState.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one more slot than requested; mergeDrawableStates writes state_checked into it
        // only when the view is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
