/*
 * Shows a themed background drawable, center-cropped, with an overlay color filter that fades
 * between colors and survives instance state save and restore. mCurrentFilterColor tracks the
 * current overlay; onSaveInstanceState writes it into SavedState and onRestoreInstanceState
 * reapplies it. After clearOverlayColor, the next restore skips the saved color once, so the
 * cleared overlay is not brought back.
 */
package com.welnemex.grip.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welnemex.android.common.ui.AnimatorUtil;
import com.welnemex.android.common.ui.AttributeExtensionsKt;
import com.welnemex.grip.R;

public class BackgroundImage extends AppCompatImageView {
  /**
   * Zero means no overlay. setOverlayColor compares against this to skip animating to the color
   * already in use.
   */
  private int mCurrentFilterColor;
  /**
   * One-shot flag set by clearOverlayColor and reset by the next restore.
   */
  private boolean mShouldIgnoreRestoredColor = false;

  public BackgroundImage(Context ctx) {
    super(ctx);
    initialize(ctx);
  }

  public BackgroundImage(Context ctx, AttributeSet attrs) {
    super(ctx, attrs);
    initialize(ctx);
  }

  public BackgroundImage(Context ctx, AttributeSet attrs, int defStyle) {
    super(ctx, attrs, defStyle);
    initialize(ctx);
  }

  private void initialize(Context ctx) {
    mCurrentFilterColor = 0;
    setScaleType(ImageView.ScaleType.CENTER_CROP);
    Drawable background = AttributeExtensionsKt.getDrawableFromAttr(getContext(), R.attr.fi_background);

    setImageDrawable(background);
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();

    SavedState state = new SavedState(superState);

    state.colorFilterValue = mCurrentFilterColor;

    return state;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Assumes the state came from this class's onSaveInstanceState; any other Parcelable type
    // fails the cast.
    final SavedState savedState = (SavedState) state;
    super.onRestoreInstanceState(savedState.getSuperState());

    if (!mShouldIgnoreRestoredColor) {
      mCurrentFilterColor = savedState.colorFilterValue;
      this.setColorFilter(mCurrentFilterColor);
    }
    // Reset on every restore, so only one restore is skipped after a clear.
    mShouldIgnoreRestoredColor = false;
  }

  public void setOverlayColor(int colorAttr) {
    final int color = AttributeExtensionsKt.getColorIntFromAttr(getContext(), colorAttr);

    // Requesting the current color again starts no animation.
    if (mCurrentFilterColor == color) {
      return;
    }

    // Over 350 ms the animation blends between the current and the new color, applying each
    // intermediate value through setColorFilter.
    startAnimation(
        new AnimatorUtil.TransformationBuilder()
            .withApplier(AnimatorUtil.buildColorTransitionTransformationApplier(
                color, mCurrentFilterColor, this::setColorFilter))
            .withDuration(350)
            .withListener(
                new AnimatorUtil.SmartAnimation.AnimationListener() {
                  @Override
                  public void onAnimationStart(Animation animation) {
                    // Set as the animation starts, so a save or another setOverlayColor call
                    // during the fade already sees the target color.
                    mCurrentFilterColor = color;
                  }
                })
            .build());
  }

  public void clearOverlayColor() {
    mShouldIgnoreRestoredColor = true;
    clearColorFilter();
    // After a reset to zero, any nonzero color passed to setOverlayColor animates again.
    mCurrentFilterColor = 0;
  }

  public static class SavedState extends View.BaseSavedState {
    public int colorFilterValue;

    public SavedState(Parcelable superState) {
      super(superState);
    }

    public SavedState(Parcel in) {
      super(in);
      // Reads in the same order writeToParcel writes: the superclass state first, then the color
      // int.
      this.colorFilterValue = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(this.colorFilterValue);
    }

    public static final Parcelable.Creator<SavedState> CREATOR =
        new Parcelable.Creator<SavedState>() {
          public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
          }

          public SavedState[] newArray(int size) {
            return new SavedState[size];
          }
        };
  }
}
