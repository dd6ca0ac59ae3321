/*
 * Binds the account list layout. Both inflate overloads inflate it and hand the root to bind,
 * which looks up each required child by id and builds the binding from them. The first missing
 * child stops the lookups and throws a NullPointerException naming that view's resource. The root
 * must be a LinearLayout for the cast in bind.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.welnemex.android.account.R;
import com.welnemex.android.common.ui.widget.EmptyView;

/**
 * Holds typed references to the views of the account list (account_list).
 */
public final class RootAccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final AppCompatSpinner accountsSpinner;

  @NonNull
  public final FrameLayout accountsSpinnerLayout;

  @NonNull
  public final EmptyView emptyView;

  @NonNull
  public final TextView navigateToSettingsText;

  private RootAccountListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView accountList,
      @NonNull AppCompatSpinner accountsSpinner, @NonNull FrameLayout accountsSpinnerLayout,
      @NonNull EmptyView emptyView, @NonNull TextView navigateToSettingsText) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.accountsSpinner = accountsSpinner;
    this.accountsSpinnerLayout = accountsSpinnerLayout;
    this.emptyView = emptyView;
    this.navigateToSettingsText = navigateToSettingsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RootAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RootAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params; attaching happens below.
    // With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.account_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RootAccountListBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labelled block with id still holding that view's id, so the
    // code after the block names the view that was missing.
    missingId: {
      id = R.id.account_list;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }
      id = R.id.accounts_spinner;
      AppCompatSpinner accountsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (accountsSpinner == null) {
        break missingId;
      }
      id = R.id.accounts_spinner_layout;
      FrameLayout accountsSpinnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountsSpinnerLayout == null) {
        break missingId;
      }
      id = R.id.empty_view;
      EmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      id = R.id.navigate_to_settings_text;
      TextView navigateToSettingsText = ViewBindings.findChildViewById(rootView, id);
      if (navigateToSettingsText == null) {
        break missingId;
      }
      // Reached only when all five lookups found their views. A root that is not a LinearLayout
      // fails this cast with a ClassCastException.
      return new RootAccountListBinding((LinearLayout) rootView, accountList, accountsSpinner,
          accountsSpinnerLayout, emptyView, navigateToSettingsText);
    }
    // getResourceName turns the int id into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
