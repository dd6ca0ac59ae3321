/*
 * Binds model_transaction_list_first_in_group, a LinearLayout holding a header TextView and an
 * included row layout wrapped by TransactionListRowContentBinding. Every inflate path ends in
 * bind, which finds each required child and throws if one is absent, so both public fields are
 * non-null once a binding exists.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.transaction.R;

/** The views of model_transaction_list_first_in_group. */
public final class ModelTransactionListFirstInGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TransactionListRowContentBinding rowContent;

  private ModelTransactionListFirstInGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView header, @NonNull TransactionListRowContentBinding rowContent) {
    this.rootView = rootView;
    this.header = header;
    this.rowContent = rowContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ModelTransactionListFirstInGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives an unattached view with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ModelTransactionListFirstInGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies layout params; addView
    // attaches only when asked.
    View root = inflater.inflate(R.layout.model_transaction_list_first_in_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ModelTransactionListFirstInGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. header is
    // checked before row_content, so if both are missing, the message names header.
    missingId: {
      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      id = R.id.row_content;
      View rowContentView = ViewBindings.findChildViewById(rootView, id);
      if (rowContentView == null) {
        break missingId;
      }
      // The included view is bound as its own binding, which is why rowContent is a binding and
      // not a View.
      TransactionListRowContentBinding rowContent = TransactionListRowContentBinding.bind(rowContentView);
      return new ModelTransactionListFirstInGroupBinding((LinearLayout) rootView, header, rowContent);
    }
    // getResourceName gives the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
