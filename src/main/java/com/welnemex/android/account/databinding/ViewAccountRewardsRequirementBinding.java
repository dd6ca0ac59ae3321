/*
 * Inflates or wraps the reward requirement row and keeps its root and four child views. Both
 * inflate overloads inflate the layout unattached, add it to the parent only when asked, and then
 * hand the root to bind. bind looks up each child by id in a fixed order and throws on the first
 * one that is missing. The root must be a ConstraintLayout, because bind casts it.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.welnemex.android.common.ui.widget.ThemableImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;

/**
 * Binds one reward requirement row: its icon, name, label and check mark.
 */
public final class ViewAccountRewardsRequirementBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThemableImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView checkMark;

  private ViewAccountRewardsRequirementBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThemableImageView icon, @NonNull TextView name, @NonNull TextView label,
      @NonNull ImageView checkMark) {
    this.rootView = rootView;
    this.icon = icon;
    this.name = name;
    this.label = label;
    this.checkMark = checkMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountRewardsRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent leaves the row unattached, and its root layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountRewardsRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the layout's own root rather than the parent, so
    // bind gets the row itself; a true attachToParent therefore needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.view_account_rewards_requirement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountRewardsRequirementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break leaves this block, skips the constructor and falls through to the throw below,
    // with id still naming the view that was not found.
    missingId: {
      id = R.id.icon;
      ThemableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.check_mark;
      ImageView checkMark = ViewBindings.findChildViewById(rootView, id);
      if (checkMark == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a ConstraintLayout.
      return new ViewAccountRewardsRequirementBinding((ConstraintLayout) rootView, icon, name, label,
          checkMark);
    }
    // Turns the recorded numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
