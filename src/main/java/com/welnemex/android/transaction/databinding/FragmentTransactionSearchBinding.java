/*
 * Holds typed references to the views of the transaction search layout, whose root is a
 * SwipeRefreshLayout. Callers get an instance from either inflate overload or from bind on an
 * existing view. Both inflate overloads build the hierarchy and hand the root to bind, which is
 * the only caller of the private constructor. bind resolves every child by ID before constructing,
 * so a returned binding never holds a null field, and a layout lacking a listed child fails with a
 * NullPointerException naming that ID.
 */
package com.welnemex.android.transaction.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.AccessibleTextView;
import com.welnemex.android.transaction.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentTransactionSearchBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final MaterialCardView empty;

  @NonNull
  public final MaterialCardView error;

  @NonNull
  public final LinearLayout filterOptionsBar;

  @NonNull
  public final ImageView filterOptionsButton;

  @NonNull
  public final AccessibleTextView filterPreview;

  @NonNull
  public final MaterialCardView loading;

  @NonNull
  public final Button retry;

  @NonNull
  public final Button searchFurtherBack;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final TextView searchingMostRecent;

  /**
   * Set from the root view itself rather than by a child lookup, since findChildViewById searches
   * only the root's descendants; it is the same object that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentTransactionSearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull MaterialCardView empty, @NonNull MaterialCardView error,
      @NonNull LinearLayout filterOptionsBar, @NonNull ImageView filterOptionsButton,
      @NonNull AccessibleTextView filterPreview, @NonNull MaterialCardView loading,
      @NonNull Button retry, @NonNull Button searchFurtherBack, @NonNull RecyclerView searchList,
      @NonNull TextView searchingMostRecent, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.empty = empty;
    this.error = error;
    this.filterOptionsBar = filterOptionsBar;
    this.filterOptionsButton = filterOptionsButton;
    this.filterPreview = filterPreview;
    this.loading = loading;
    this.retry = retry;
    this.searchFurtherBack = searchFurtherBack;
    this.searchList = searchList;
    this.searchingMostRecent = searchingMostRecent;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * The return type narrows ViewBinding's View to SwipeRefreshLayout, so callers can use refresh
   * methods without a cast.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTransactionSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static FragmentTransactionSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot set to true, LayoutInflater would return parent instead of the inflated
    // root. Passing false keeps the layout's own root while still letting parent supply its layout
    // params, and attaching by hand below means bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_transaction_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionSearchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // Any break leaves this block with id still holding the ID that failed, and the code after the
    // block reports it; reaching the return inside means every lookup succeeded.
    missingId: {
      // Lookups run in field order, so only the first absent view is reported: if empty and error
      // resolve but filter_options_bar does not, the break happens with id equal to
      // R.id.filter_options_bar.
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

      id = R.id.filter_options_bar;
      LinearLayout filterOptionsBar = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionsBar == null) {
        break missingId;
      }

      id = R.id.filter_options_button;
      ImageView filterOptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (filterOptionsButton == null) {
        break missingId;
      }

      id = R.id.filter_preview;
      AccessibleTextView filterPreview = ViewBindings.findChildViewById(rootView, id);
      if (filterPreview == null) {
        break missingId;
      }

      id = R.id.loading;
      MaterialCardView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.search_further_back;
      Button searchFurtherBack = ViewBindings.findChildViewById(rootView, id);
      if (searchFurtherBack == null) {
        break missingId;
      }

      id = R.id.search_list;
      RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.searching_most_recent;
      TextView searchingMostRecent = ViewBindings.findChildViewById(rootView, id);
      if (searchingMostRecent == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a SwipeRefreshLayout; it runs only
      // after all ten child lookups succeed, so a missing child is reported first.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new FragmentTransactionSearchBinding((SwipeRefreshLayout) rootView, empty, error,
          filterOptionsBar, filterOptionsButton, filterPreview, loading, retry, searchFurtherBack,
          searchList, searchingMostRecent, swipeRefresh);
    }
    // getResourceName gives the ID's full name in the form package:type/entry, so the message
    // points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
