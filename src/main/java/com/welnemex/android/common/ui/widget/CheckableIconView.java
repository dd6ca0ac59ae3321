/*
 * An icon view whose checked flag is mirrored as state_checked in its drawable state. setChecked
 * refreshes the drawables, and setShouldAnimate decides whether a change plays its state-list
 * transition or jumps straight to the end.
 */
package com.welnemex.android.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/** An icon with a checked state, which its drawable state lists show (for selection rows). */
public class CheckableIconView extends ThemableIconImageView implements Checkable {
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;
    /**
     * On by default, so changes animate unless this is turned off.
     */
    private boolean shouldAnimate = true;

    public CheckableIconView(Context context) {
        super(context);
    }

    public CheckableIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            // The jump runs after the refresh, so the new state is already chosen and only its
            // animation is skipped.
            if (!shouldAnimate) {
                jumpDrawablesToCurrentState();
            }
        }
    }

    /** With animation off, a change of the checked state shows at once (for rebinding rows). */
    public void setShouldAnimate(boolean shouldAnimate) {
        this.shouldAnimate = shouldAnimate;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one slot beyond what the parent needs for state_checked, which
        // mergeDrawableStates fills only when the view is checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
