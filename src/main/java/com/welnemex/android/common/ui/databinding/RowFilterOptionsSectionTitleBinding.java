/*
 * Gives typed access to the row_filter_options_section_title layout: inflate builds the view tree,
 * then bind finds the select_all button and the title text view and pairs them with the
 * ConstraintLayout root.
 */
package com.welnemex.android.common.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.R;

public final class RowFilterOptionsSectionTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button selectAll;

  @NonNull
  public final TextView title;

  private RowFilterOptionsSectionTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button selectAll, @NonNull TextView title) {
    this.rootView = rootView;
    this.selectAll = selectAll;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowFilterOptionsSectionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowFilterOptionsSectionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is left to the addView below, which needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.row_filter_options_section_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowFilterOptionsSectionTitleBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and id always holds the child being looked up, so when both are missing
    // the error names select_all, the first one checked.
    missingId: {
      id = R.id.select_all;
      Button selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The binding is built only after both children are found, so its fields are never null.
      return new RowFilterOptionsSectionTitleBinding((ConstraintLayout) rootView, selectAll, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing id into its full resource name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
