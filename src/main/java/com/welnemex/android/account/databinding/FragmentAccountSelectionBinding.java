/*
 * Holds the views of an inflated account selection layout: its ConstraintLayout root, a
 * RecyclerView and two EmptyView instances found by id. Construction goes only through bind, which
 * inflate calls after inflating the layout. bind either finds all three views or throws, so a
 * returned binding never has a null field.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;
import com.welnemex.android.common.ui.widget.EmptyView;

public final class FragmentAccountSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView accountList;

  @NonNull
  public final EmptyView emptyViewNoAccounts;

  @NonNull
  public final EmptyView emptyViewNoResults;

  private FragmentAccountSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView accountList, @NonNull EmptyView emptyViewNoAccounts,
      @NonNull EmptyView emptyViewNoResults) {
    this.rootView = rootView;
    this.accountList = accountList;
    this.emptyViewNoAccounts = emptyViewNoAccounts;
    this.emptyViewNoResults = emptyViewNoResults;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_selection, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSelectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out with id unchanged, so the message below names that view. For
    // example, with account_list and empty_view_no_accounts present but empty_view_no_results
    // absent, empty_view_no_results is reported.
    missingId: {
      id = R.id.account_list;
      RecyclerView accountList = ViewBindings.findChildViewById(rootView, id);
      if (accountList == null) {
        break missingId;
      }

      id = R.id.empty_view_no_accounts;
      EmptyView emptyViewNoAccounts = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewNoAccounts == null) {
        break missingId;
      }

      id = R.id.empty_view_no_results;
      EmptyView emptyViewNoResults = ViewBindings.findChildViewById(rootView, id);
      if (emptyViewNoResults == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException.
      return new FragmentAccountSelectionBinding((ConstraintLayout) rootView, accountList,
          emptyViewNoAccounts, emptyViewNoResults);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
