/*
 * Gives typed access to the search_item_filter layout, a ConstraintLayout holding a
 * count_indicator text view: inflate builds the tree and bind finds that child, throwing when it
 * is absent.
 */
package com.welnemex.android.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.R;

public final class SearchItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countIndicator;

  private SearchItemFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countIndicator) {
    this.rootView = rootView;
    this.countIndicator = countIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; parent only shapes the root's LayoutParams, and the
    // manual addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.search_item_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.count_indicator;
      TextView countIndicator = ViewBindings.findChildViewById(rootView, id);
      // A null lookup breaks out of the labelled block to the NullPointerException naming the
      // missing id.
      if (countIndicator == null) {
        break missingId;
      }

      return new SearchItemFilterBinding((ConstraintLayout) rootView, countIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
