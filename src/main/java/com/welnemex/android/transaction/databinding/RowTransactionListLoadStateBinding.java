/*
 * Binds row_transaction_list_load_state: a LinearLayout holding a loading ProgressBar, an error
 * TextView and a retry Button. Both inflate overloads lead to bind, which looks up loading, error
 * and retry in that order and throws on the first one missing, so all three fields are set
 * whenever a binding is returned.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.transaction.R;

/** The views of row_transaction_list_load_state. */
public final class RowTransactionListLoadStateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView error;

  @NonNull
  public final Button retry;

  private RowTransactionListLoadStateBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar loading, @NonNull TextView error, @NonNull Button retry) {
    this.rootView = rootView;
    this.loading = loading;
    this.error = error;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowTransactionListLoadStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, returning a detached view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowTransactionListLoadStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params because attachToRoot is false; addView attaches when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.row_transaction_list_load_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowTransactionListLoadStateBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so if both error and retry are missing, the message names
    // error, the first one checked.
    missingId: {
      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      id = R.id.retry;
      // The generic lookup is unchecked, so a view with this id that is not a Button throws
      // ClassCastException at this assignment.
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }
      // Reached only after all three lookups succeed; the root cast requires a LinearLayout.
      return new RowTransactionListLoadStateBinding((LinearLayout) rootView, loading, error, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
