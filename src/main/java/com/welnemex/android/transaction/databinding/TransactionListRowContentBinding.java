/*
 * Holds the root layout and three text views of one transaction list row, found once so callers
 * don't repeat view lookups. Both inflate overloads end in bind. bind looks up each child by id
 * and throws with the id's resource name when one is missing.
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

/** The views of transaction_list_row_content. */
public final class TransactionListRowContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView transactionName;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView runningBalance;

  private TransactionListRowContentBinding(@NonNull LinearLayout rootView, @NonNull TextView transactionName, @NonNull TextView amount, @NonNull TextView runningBalance) {
    this.rootView = rootView;
    this.transactionName = transactionName;
    this.amount = amount;
    this.runningBalance = runningBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionListRowContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TransactionListRowContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row's own root instead of the parent, which is what
    // bind needs; the parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.transaction_list_row_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionListRowContentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block tries each id in turn, and break skips the return. id then holds the first
    // id not found, e.g. R.id.amount when the name view exists but the amount view does not.
    missingId: {
      id = R.id.transaction_name;
      TextView transactionName = ViewBindings.findChildViewById(rootView, id);
      if (transactionName == null) {
        break missingId;
      }
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }
      id = R.id.running_balance;
      TextView runningBalance = ViewBindings.findChildViewById(rootView, id);
      if (runningBalance == null) {
        break missingId;
      }
      return new TransactionListRowContentBinding((LinearLayout) rootView, transactionName, amount, runningBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
