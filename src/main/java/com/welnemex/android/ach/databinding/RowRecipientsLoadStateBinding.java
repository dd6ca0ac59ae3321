/*
 * Wraps a load-state row that has no child views of interest, so the binding holds only its
 * FrameLayout root. bind performs no lookups and cannot report a missing view.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welnemex.android.ach.R;

import java.util.Objects;

/**
 * A view binding for the row_recipients_load_state.xml layout.
 */
public final class RowRecipientsLoadStateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private RowRecipientsLoadStateBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecipientsLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecipientsLoadStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_recipients_load_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecipientsLoadStateBinding bind(@NonNull View rootView) {
    // Needed because casting null to FrameLayout succeeds, so without it a null rootView would
    // yield a binding whose getRoot returns null; here it throws NullPointerException with the
    // message rootView.
    Objects.requireNonNull(rootView, "rootView");

    return new RowRecipientsLoadStateBinding((FrameLayout) rootView);
  }
}
