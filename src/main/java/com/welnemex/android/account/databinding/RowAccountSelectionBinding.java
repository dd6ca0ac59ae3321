/*
 * Holds the views of one inflated account selection row: its ConstraintLayout root, two TextViews
 * and an ImageView, each found by id. inflate inflates the row layout and passes the root to bind.
 * bind finds the three views in order and either builds the binding through the private
 * constructor or throws on the first one missing.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;

public final class RowAccountSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountNameAndNumber;

  @NonNull
  public final TextView balance;

  @NonNull
  public final ImageView selected;

  private RowAccountSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNameAndNumber, @NonNull TextView balance,
      @NonNull ImageView selected) {
    this.rootView = rootView;
    this.accountNameAndNumber = accountNameAndNumber;
    this.balance = balance;
    this.selected = selected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies the root's layout params; attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.row_account_selection, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowAccountSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If account_name_and_number is found but balance is not, the break leaves id at balance. The
    // message then names balance, and selected is never looked up.
    missingId: {
      id = R.id.account_name_and_number;
      TextView accountNameAndNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNameAndNumber == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.selected;
      ImageView selected = ViewBindings.findChildViewById(rootView, id);
      if (selected == null) {
        break missingId;
      }

      // Throws ClassCastException if the row root is not a ConstraintLayout.
      return new RowAccountSelectionBinding((ConstraintLayout) rootView, accountNameAndNumber,
          balance, selected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
