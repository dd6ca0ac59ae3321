/*
 * Holds direct references to the seven child views of an active-batch recipient row so callers can
 * set its text, icon and divider without repeated lookups. Both inflate overloads funnel into
 * bind, which resolves each child by id and either returns a fully populated instance or throws,
 * so no half-built binding can exist.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.ach.R;

/**
 * A view binding for the row_active_ach_batch_recipient.xml layout.
 */
public final class RowActiveAchBatchRecipientBinding implements ViewBinding {
  /**
   * Narrowed to ConstraintLayout so getRoot can return that type; bind casts the root to it, so a
   * layout whose root is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView accountNumber;

  @NonNull
  public final TextView amount;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView heldIcon;

  @NonNull
  public final TextView recipientName;

  @NonNull
  public final TextView routingNumber;

  @NonNull
  public final TextView transactionType;

  /**
   * Private because bind is the only caller, so every field holds a view already found under the
   * root.
   */
  private RowActiveAchBatchRecipientBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountNumber, @NonNull TextView amount, @NonNull View bottomDivider,
      @NonNull ImageView heldIcon, @NonNull TextView recipientName,
      @NonNull TextView routingNumber, @NonNull TextView transactionType) {
    this.rootView = rootView;
    this.accountNumber = accountNumber;
    this.amount = amount;
    this.bottomDivider = bottomDivider;
    this.heldIcon = heldIcon;
    this.recipientName = recipientName;
    this.routingNumber = routingNumber;
    this.transactionType = transactionType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowActiveAchBatchRecipientBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowActiveAchBatchRecipientBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true; parent is passed only so the
    // inflater builds matching LayoutParams, and addView below attaches the row, which keeps root
    // as the row rather than the parent the inflater would return on attach.
    View root = inflater.inflate(R.layout.row_active_ach_batch_recipient, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowActiveAchBatchRecipientBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump past the constructor with id still holding
    // the id that failed, so the exception names the first missing view in field order; if amount
    // is absent, accountNumber was found and id is R.id.amount.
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

      id = R.id.heldIcon;
      ImageView heldIcon = ViewBindings.findChildViewById(rootView, id);
      if (heldIcon == null) {
        break missingId;
      }

      id = R.id.recipientName;
      TextView recipientName = ViewBindings.findChildViewById(rootView, id);
      if (recipientName == null) {
        break missingId;
      }

      id = R.id.routingNumber;
      TextView routingNumber = ViewBindings.findChildViewById(rootView, id);
      if (routingNumber == null) {
        break missingId;
      }

      id = R.id.transactionType;
      TextView transactionType = ViewBindings.findChildViewById(rootView, id);
      if (transactionType == null) {
        break missingId;
      }

      return new RowActiveAchBatchRecipientBinding((ConstraintLayout) rootView, accountNumber,
          amount, bottomDivider, heldIcon, recipientName, routingNumber, transactionType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
