/*
 * Holds typed references to the views of the transaction list layout: an account header card with
 * amount and label views, the transaction RecyclerView, and loading, empty and error cards, all
 * under a SwipeRefreshLayout root. Both inflate overloads inflate the layout and pass the root to
 * bind, the only caller of the private constructor. bind resolves all twenty-one child views by ID
 * before it builds the binding. As a result every public field is non-null on a returned instance,
 * and a missing child ends in a NullPointerException that names its ID.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.view.LastUpdatedChronometer;
import com.welnemex.android.common.ui.widget.AccessibleTextView;
import com.welnemex.android.common.ui.widget.OverlayImageView;
import com.welnemex.android.common.ui.widget.ProgressBar;
import com.welnemex.android.common.ui.widget.ThemableImageView;
import com.welnemex.android.transaction.R;
import com.google.android.material.card.MaterialCardView;

public final class TransactionListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final TextView accountName;

  @NonNull
  public final ProgressBar accountSyncing;

  @NonNull
  public final OverlayImageView alertIndicator;

  @NonNull
  public final AccessibleTextView amount;

  @NonNull
  public final LinearLayout amountContainer;

  @NonNull
  public final LastUpdatedChronometer amountLabel;

  @NonNull
  public final LinearLayout amountLabelContainer;

  @NonNull
  public final ThemableImageView amountLabelInfoIcon;

  @NonNull
  public final MaterialCardView balanceHeader;

  @NonNull
  public final RelativeLayout container;

  /**
   * A ConstraintLayout Group is itself a View in the hierarchy, so bind resolves it by ID like any
   * other child.
   */
  @NonNull
  public final Group contentGroup;

  @NonNull
  public final MaterialCardView empty;

  @NonNull
  public final MaterialCardView error;

  /**
   * Typed as a plain View, so any view class under this ID satisfies bind.
   */
  @NonNull
  public final View listTopAlignment;

  @NonNull
  public final MaterialCardView loading;

  @NonNull
  public final LinearLayout primaryInfoButton;

  @NonNull
  public final Button retry;

  @NonNull
  public final LastUpdatedChronometer subtextOne;

  @NonNull
  public final LastUpdatedChronometer subtextThree;

  @NonNull
  public final LastUpdatedChronometer subtextTwo;

  /**
   * Not found by a child lookup: bind casts the root view for this field, so it is the same object
   * as rootView and getRoot.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView transactionList;

  /**
   * Receives views that bind has already resolved; arguments follow field order, and rootView and
   * swipeRefresh receive the same cast root.
   */
  private TransactionListBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull TextView accountName, @NonNull ProgressBar accountSyncing,
      @NonNull OverlayImageView alertIndicator, @NonNull AccessibleTextView amount,
      @NonNull LinearLayout amountContainer, @NonNull LastUpdatedChronometer amountLabel,
      @NonNull LinearLayout amountLabelContainer, @NonNull ThemableImageView amountLabelInfoIcon,
      @NonNull MaterialCardView balanceHeader, @NonNull RelativeLayout container,
      @NonNull Group contentGroup, @NonNull MaterialCardView empty, @NonNull MaterialCardView error,
      @NonNull View listTopAlignment, @NonNull MaterialCardView loading,
      @NonNull LinearLayout primaryInfoButton, @NonNull Button retry,
      @NonNull LastUpdatedChronometer subtextOne, @NonNull LastUpdatedChronometer subtextThree,
      @NonNull LastUpdatedChronometer subtextTwo, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView transactionList) {
    this.rootView = rootView;
    this.accountName = accountName;
    this.accountSyncing = accountSyncing;
    this.alertIndicator = alertIndicator;
    this.amount = amount;
    this.amountContainer = amountContainer;
    this.amountLabel = amountLabel;
    this.amountLabelContainer = amountLabelContainer;
    this.amountLabelInfoIcon = amountLabelInfoIcon;
    this.balanceHeader = balanceHeader;
    this.container = container;
    this.contentGroup = contentGroup;
    this.empty = empty;
    this.error = error;
    this.listTopAlignment = listTopAlignment;
    this.loading = loading;
    this.primaryInfoButton = primaryInfoButton;
    this.retry = retry;
    this.subtextOne = subtextOne;
    this.subtextThree = subtextThree;
    this.subtextTwo = subtextTwo;
    this.swipeRefresh = swipeRefresh;
    this.transactionList = transactionList;
  }

  /**
   * Narrowing the return type to SwipeRefreshLayout spares callers a cast when they drive the
   * refresh indicator.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TransactionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static TransactionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root itself instead
    // of parent. parent still shapes the root's layout params, and the manual addView below then
    // attaches the root when requested.
    View root = inflater.inflate(R.layout.transaction_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TransactionListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A break exits this block with id holding the ID whose lookup returned null. The code after
    // the block reports that ID, so only completing every lookup reaches the return inside.
    missingId: {
      // Lookups stop at the first failure: if account_name resolves but account_syncing does not,
      // id is R.id.account_syncing at the break, and later views such as transaction_list are
      // never searched.
      id = R.id.account_name;
      TextView accountName = ViewBindings.findChildViewById(rootView, id);
      if (accountName == null) {
        break missingId;
      }

      id = R.id.account_syncing;
      ProgressBar accountSyncing = ViewBindings.findChildViewById(rootView, id);
      if (accountSyncing == null) {
        break missingId;
      }

      id = R.id.alert_indicator;
      OverlayImageView alertIndicator = ViewBindings.findChildViewById(rootView, id);
      if (alertIndicator == null) {
        break missingId;
      }

      id = R.id.amount;
      AccessibleTextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.amount_container;
      LinearLayout amountContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountContainer == null) {
        break missingId;
      }

      id = R.id.amount_label;
      LastUpdatedChronometer amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }

      id = R.id.amount_label_container;
      LinearLayout amountLabelContainer = ViewBindings.findChildViewById(rootView, id);
      if (amountLabelContainer == null) {
        break missingId;
      }

      id = R.id.amount_label_info_icon;
      ThemableImageView amountLabelInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (amountLabelInfoIcon == null) {
        break missingId;
      }

      id = R.id.balance_header;
      MaterialCardView balanceHeader = ViewBindings.findChildViewById(rootView, id);
      if (balanceHeader == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.content_group;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = R.id.empty;
      MaterialCardView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.error;
      MaterialCardView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.list_top_alignment;
      View listTopAlignment = ViewBindings.findChildViewById(rootView, id);
      if (listTopAlignment == null) {
        break missingId;
      }

      id = R.id.loading;
      MaterialCardView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.primary_info_button;
      LinearLayout primaryInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryInfoButton == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.subtext_one;
      LastUpdatedChronometer subtextOne = ViewBindings.findChildViewById(rootView, id);
      if (subtextOne == null) {
        break missingId;
      }

      id = R.id.subtext_three;
      LastUpdatedChronometer subtextThree = ViewBindings.findChildViewById(rootView, id);
      if (subtextThree == null) {
        break missingId;
      }

      id = R.id.subtext_two;
      LastUpdatedChronometer subtextTwo = ViewBindings.findChildViewById(rootView, id);
      if (subtextTwo == null) {
        break missingId;
      }

      // Unlike the lookups, this cast comes before the transaction_list search. A root that is not
      // a SwipeRefreshLayout therefore throws ClassCastException here, even when transaction_list
      // is also missing.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      // This is the last lookup, so the constructor call below runs only once all twenty-one
      // children are found.
      id = R.id.transaction_list;
      RecyclerView transactionList = ViewBindings.findChildViewById(rootView, id);
      if (transactionList == null) {
        break missingId;
      }

      // rootView is cast a second time for the root argument, so the first two SwipeRefreshLayout
      // arguments are one object.
      return new TransactionListBinding((SwipeRefreshLayout) rootView, accountName, accountSyncing,
          alertIndicator, amount, amountContainer, amountLabel, amountLabelContainer,
          amountLabelInfoIcon, balanceHeader, container, contentGroup, empty, error,
          listTopAlignment, loading, primaryInfoButton, retry, subtextOne, subtextThree, subtextTwo,
          swipeRefresh, transactionList);
    }
    // getResourceName yields a name of the form package:type/entry. The exception message thus
    // names the missing layout entry instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
