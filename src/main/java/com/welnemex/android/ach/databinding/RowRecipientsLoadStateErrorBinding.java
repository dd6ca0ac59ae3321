/*
 * Binds the error variant of the recipients load-state row, whose LinearLayout root holds a single
 * MaterialButton exposed as retryButton. inflate delegates to bind, which finds the button beneath
 * the root or throws.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for the row_recipients_load_state_error.xml layout.
 */
public final class RowRecipientsLoadStateErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only child captured; any other views in the layout are reached through getRoot.
   */
  @NonNull
  public final MaterialButton retryButton;

  private RowRecipientsLoadStateErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecipientsLoadStateErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecipientsLoadStateErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attaching false sizes the root with the parent's LayoutParams; the
    // explicit addView then attaches it, and throws if parent is null.
    View root = inflater.inflate(R.layout.row_recipients_load_state_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecipientsLoadStateErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.retryButton;
      // Searches beneath the root, so the button must be a descendant; a root that is itself the
      // button would not match.
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      return new RowRecipientsLoadStateErrorBinding((LinearLayout) rootView, retryButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
