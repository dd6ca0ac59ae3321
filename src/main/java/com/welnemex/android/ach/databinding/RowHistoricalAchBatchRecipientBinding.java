/*
 * Binds a historical recipient row, shaped like the active recipient row but with five children
 * and no held icon or routing number. Callers inflate a new row or bind an existing view, and bind
 * either captures every child or throws naming the first one missing.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;

/**
 * A view binding for the row_historical_ach_batch_recipient.xml layout.
 */
public final class RowHistoricalAchBatchRecipientBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public and final so holders read children directly; each is assigned once by the constructor
   * and never reassigned.
   */
  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView amount;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView recipientName;

  @NonNull
  public final TextView transactionType;

  /**
   * Argument order follows the field order and must match the call in bind, since the four
   * TextView parameters would accept each other's views without a compile error.
   */
  private RowHistoricalAchBatchRecipientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView amount, @NonNull View bottomDivider,
      @NonNull TextView recipientName, @NonNull TextView transactionType) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.amount = amount;
    this.bottomDivider = bottomDivider;
    this.recipientName = recipientName;
    this.transactionType = transactionType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowHistoricalAchBatchRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowHistoricalAchBatchRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but never attaching through the inflater keeps the return value as
    // the row root, which bind then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.row_historical_ach_batch_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowHistoricalAchBatchRecipientBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, accountNumber first, so when several views are missing only the
    // earliest is reported.
    missingId: {
      id = R.id.accountNumber;
      TextView accountNumber = ViewBindings.findChildViewById(rootView, id);
      if (accountNumber == null) {
        break missingId;
      }

      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.recipientName;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.transactionType;
      TextView transactionType = ViewBindings.findChildViewById(rootView, id);
      if (transactionType == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new RowHistoricalAchBatchRecipientBinding((ConstraintLayout) rootView, accountNumber,
          amount, bottomDivider, recipientName, transactionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
