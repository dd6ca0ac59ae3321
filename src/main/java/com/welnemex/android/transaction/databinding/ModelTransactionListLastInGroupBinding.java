/*
 * Binds model_transaction_list_last_in_group, a LinearLayout whose only required child is the
 * included row_content layout, wrapped as a TransactionListRowContentBinding. Both inflate
 * overloads end in bind, which throws with the resource name when row_content is absent, so
 * rowContent is non-null afterwards.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.transaction.R;

/** The views of model_transaction_list_last_in_group. */
public final class ModelTransactionListLastInGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TransactionListRowContentBinding rowContent;

  private ModelTransactionListLastInGroupBinding(@NonNull LinearLayout rootView, @NonNull TransactionListRowContentBinding rowContent) {
    this.rootView = rootView;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelTransactionListLastInGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false returns a detached view whose root layout params are not taken from
    // any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelTransactionListLastInGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.model_transaction_list_last_in_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelTransactionListLastInGroupBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the label only leads to the missing-view path, and id still holds
    // row_content when the break jumps out.
    missingId: {
      id = R.id.row_content;
      View rowContentView = ViewBindings.findChildViewById(rootView, id);
      if (rowContentView == null) {
        break missingId;
      }
      TransactionListRowContentBinding rowContent = TransactionListRowContentBinding.bind(rowContentView);
      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new ModelTransactionListLastInGroupBinding((LinearLayout) rootView, rowContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
