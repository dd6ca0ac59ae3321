/*
 * Holds the views of one inflated account list row, whose CheckableConstraintLayout root contains
 * text, icon, progress, indicator and chronometer views found by id. inflate inflates the row
 * layout and passes the root to bind. bind looks up eleven child views in a fixed order, takes the
 * root itself as row, and either builds the binding through the private constructor or throws on
 * the first missing view.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;
import com.welnemex.android.account.view.LastUpdatedChronometer;
import com.welnemex.android.common.ui.widget.AccessibleTextView;
import com.welnemex.android.common.ui.widget.CheckableConstraintLayout;
import com.welnemex.android.common.ui.widget.ProgressBar;
import com.welnemex.android.common.ui.widget.ThemableImageView;

public final class RowViewAccountListBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final AccessibleTextView accountName;

  @NonNull
  public final ThemableImageView accountTypeIcon;

  @NonNull
  public final AccessibleTextView amount;

  @NonNull
  public final LastUpdatedChronometer amountLabel;

  /**
   * Typed as plain View, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not a child: bind sets this to the root view itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final CheckableConstraintLayout row;

  @NonNull
  public final View selectedIndicator;

  @NonNull
  public final LinearLayout subtextContainer;

  @NonNull
  public final LastUpdatedChronometer subtextOne;

  @NonNull
  public final LastUpdatedChronometer subtextThree;

  @NonNull
  public final LastUpdatedChronometer subtextTwo;

  private RowViewAccountListBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull AccessibleTextView accountName, @NonNull ThemableImageView accountTypeIcon,
      @NonNull AccessibleTextView amount, @NonNull LastUpdatedChronometer amountLabel,
      @NonNull View divider, @NonNull ProgressBar progressBar,
      @NonNull CheckableConstraintLayout row, @NonNull View selectedIndicator,
      @NonNull LinearLayout subtextContainer, @NonNull LastUpdatedChronometer subtextOne,
      @NonNull LastUpdatedChronometer subtextThree, @NonNull LastUpdatedChronometer subtextTwo) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountTypeIcon = accountTypeIcon;
    this.amount = amount;
    this.amountLabel = amountLabel;
    this.divider = divider;
    this.progressBar = progressBar;
    this.row = row;
    this.selectedIndicator = selectedIndicator;
    this.subtextContainer = subtextContainer;
    this.subtextOne = subtextOne;
    this.subtextThree = subtextThree;
    this.subtextTwo = subtextTwo;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowViewAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowViewAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout params for the root; adding to the parent happens only
    // in the step below.
    View root = inflater.inflate(R.layout.row_view_account_list, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowViewAccountListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null lookup breaks to the throw with id left at that view's id, so only the first missing
    // view in this order is reported. For example, if everything up to progress_bar is found but
    // selected_indicator is missing, the message names selected_indicator and the subtext views
    // are never checked.
    missingId: {
      id = R.id.account_name;
      AccessibleTextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_type_icon;
      ThemableImageView accountTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeIcon == null) {
        break missingId;
      }

      id = R.id.amount;
      AccessibleTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_label;
      LastUpdatedChronometer amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No id lookup is made for row, so it cannot fail that way. If the root is not a
      // CheckableConstraintLayout, this cast throws ClassCastException after the first six lookups
      // succeed and before selected_indicator is looked up.
      CheckableConstraintLayout row = (CheckableConstraintLayout) rootView;

      id = R.id.selected_indicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = R.id.subtext_container;
      LinearLayout subtextContainer = ViewBindings.findChildViewById(rootView, id);
      if (subtextContainer == null) {
        break missingId;
      }

      // The subtext views are looked up in the order one, three, two, which decides which is named
      // when more than one is missing. With subtext_three and subtext_two both absent,
      // subtext_three is reported.
      id = R.id.subtext_one;
      LastUpdatedChronometer subtextOne = ViewBindings.findChildViewById(rootView, id);
      if (subtextOne == null) {
        break missingId;
      }

      id = R.id.subtext_three;
      LastUpdatedChronometer subtextThree = ViewBindings.findChildViewById(rootView, id);
      if (subtextThree == null) {
        break missingId;
      }

      id = R.id.subtext_two;
      LastUpdatedChronometer subtextTwo = ViewBindings.findChildViewById(rootView, id);
      if (subtextTwo == null) {
        break missingId;
      }

      // The root was already cast once for row, so this second cast cannot fail.
      return new RowViewAccountListBinding((CheckableConstraintLayout) rootView, accountName,
          accountTypeIcon, amount, amountLabel, divider, progressBar, row, selectedIndicator,
          subtextContainer, subtextOne, subtextThree, subtextTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
