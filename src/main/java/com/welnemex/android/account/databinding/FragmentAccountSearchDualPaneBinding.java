/*
 * Holds the views of an inflated dual-pane account search layout: its ConstraintLayout root and
 * two FragmentContainerView frames found by id. inflate inflates the layout and hands the root to
 * bind. bind either finds both frames and builds the binding through the private constructor, or
 * throws, so neither frame field is ever null.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;

public final class FragmentAccountSearchDualPaneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView accountDetailsFrame;

  @NonNull
  public final FragmentContainerView accountSearchFrame;

  private FragmentAccountSearchDualPaneBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView accountDetailsFrame,
      @NonNull FragmentContainerView accountSearchFrame) {
    this.rootView = rootView;
    this.accountDetailsFrame = accountDetailsFrame;
    this.accountSearchFrame = accountSearchFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSearchDualPaneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSearchDualPaneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_search_dual_pane, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSearchDualPaneBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If account_details_frame is missing, the break jumps to the throw with id still set to it,
    // and account_search_frame is never looked up; only the first missing id is reported.
    missingId: {
      id = R.id.account_details_frame;
      FragmentContainerView accountDetailsFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsFrame == null) {
        break missingId;
      }

      id = R.id.account_search_frame;
      FragmentContainerView accountSearchFrame = ViewBindings.findChildViewById(rootView, id);
      if (accountSearchFrame == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, after
      // both lookups have passed.
      return new FragmentAccountSearchDualPaneBinding((ConstraintLayout) rootView,
          accountDetailsFrame, accountSearchFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
