/*
 * Binds the views of the transaction noun row layout to typed final fields. inflate creates the
 * layout without attaching it, adds it to the parent when asked, and hands the root to bind. bind
 * looks up each child by id in turn. It returns a binding holding all five views, or throws naming
 * the first id it could not find.
 */
package com.welnemex.android.conversations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.CheckableIconView;
import com.welnemex.android.conversations.R;

/** Holds the views of one transaction row of the transaction picker (item_transaction_noun). */
public final class ItemTransactionNounBinding implements ViewBinding {
  /**
   * The layout root, cast to FrameLayout in bind; a root of another type fails there with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckableIconView checkedIcon;

  @NonNull
  public final View clickableView;

  @NonNull
  public final TextView dateAndAccount;

  @NonNull
  public final TextView transactionAmount;

  @NonNull
  public final TextView transactionName;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ItemTransactionNounBinding(@NonNull FrameLayout rootView,
      @NonNull CheckableIconView checkedIcon, @NonNull View clickableView,
      @NonNull TextView dateAndAccount, @NonNull TextView transactionAmount,
      @NonNull TextView transactionName) {
    this.rootView = rootView;
    this.checkedIcon = checkedIcon;
    this.clickableView = clickableView;
    this.dateAndAccount = dateAndAccount;
    this.transactionAmount = transactionAmount;
    this.transactionName = transactionName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTransactionNounBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding the view afterwards still gives the root layout
    // params from the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.item_transaction_noun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTransactionNounBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a lookup returns null it still holds the id
    // that failed.
    int id = R.id.checked_icon;
    CheckableIconView checkedIcon = ViewBindings.findChildViewById(rootView, id);
    if (checkedIcon != null) {
      id = R.id.clickable_view;
      View clickableView = ViewBindings.findChildViewById(rootView, id);
      if (clickableView != null) {
        id = R.id.date_and_account;
        TextView dateAndAccount = ViewBindings.findChildViewById(rootView, id);
        if (dateAndAccount != null) {
          id = R.id.transaction_amount;
          TextView transactionAmount = ViewBindings.findChildViewById(rootView, id);
          if (transactionAmount != null) {
            id = R.id.transaction_name;
            TextView transactionName = ViewBindings.findChildViewById(rootView, id);
            if (transactionName != null) {
              return new ItemTransactionNounBinding((FrameLayout) rootView, checkedIcon,
                  clickableView, dateAndAccount, transactionAmount, transactionName);
            }
          }
        }
      }
    }
    // The message gives the full resource name of the id that failed. For example, if only
    // date_and_account is absent, it names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
