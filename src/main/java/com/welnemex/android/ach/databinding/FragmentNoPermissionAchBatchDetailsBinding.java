/*
 * Binds the no-permission ACH batch details layout, a FrameLayout root holding a single required
 * EmptyView. Both inflate overloads build R.layout.fragment_no_permission_ach_batch_details and
 * pass the root to bind. bind returns a binding only when that view exists, and otherwise throws
 * with its resource name.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;
import com.welnemex.android.common.ui.widget.EmptyView;

public final class FragmentNoPermissionAchBatchDetailsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EmptyView emptyView;

  private FragmentNoPermissionAchBatchDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull EmptyView emptyView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoPermissionAchBatchDetailsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoPermissionAchBatchDetailsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so root is the layout root, and attaches it by hand below when asked; a null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_no_permission_ach_batch_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoPermissionAchBatchDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup uses the ID empty_view, while the field is named emptyView; only the ID has to
      // match the layout.
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The FrameLayout cast is the only check of the root's class and runs after the lookup has
      // succeeded.
      return new FragmentNoPermissionAchBatchDetailsBinding((FrameLayout) rootView, emptyView);
    }
    // Converts the missing ID into its package:type/entry name so the exception message names the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
