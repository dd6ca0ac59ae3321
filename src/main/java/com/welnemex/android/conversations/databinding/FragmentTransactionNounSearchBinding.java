/*
 * Looks up the child views of the fragment_transaction_noun_search layout by id and keeps them as
 * typed, non-null public fields. Either inflate overload builds the view tree and hands its root
 * to bind. bind checks each child lookup for null and passes every view to the private
 * constructor, so a live instance never holds a missing view. getRoot then returns the outer
 * RelativeLayout, and the fields are never reassigned after construction.
 */
package com.welnemex.android.conversations.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.EmptyView;
import com.welnemex.android.common.ui.widget.ProgressBar;
import com.welnemex.android.conversations.R;

public final class FragmentTransactionNounSearchBinding implements ViewBinding {
  /**
   * The inflated root. bind passes this same object as the container argument too, so getRoot()
   * and container refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView accountSelectionButton;

  @NonNull
  public final LinearLayout accountSelectionRow;

  @NonNull
  public final ImageButton close;

  /**
   * Not found by id: bind casts the root itself to RelativeLayout for this field.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final View divider;

  @NonNull
  public final EmptyView emptyQuery;

  @NonNull
  public final LinearLayout errorBanner;

  @NonNull
  public final LinearLayout failedToSync;

  @NonNull
  public final LinearLayout loadingFromDatabase;

  @NonNull
  public final EmptyView noTransactions;

  @NonNull
  public final Button retry;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageButton showSearchButton;

  @NonNull
  public final ProgressBar syncing;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button tryAgain;

  /**
   * Private, so bind is the only way to create an instance, and only after all of its lookups have
   * returned non-null views.
   */
  private FragmentTransactionNounSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView accountLabel, @NonNull TextView accountSelectionButton,
      @NonNull LinearLayout accountSelectionRow, @NonNull ImageButton close,
      @NonNull RelativeLayout container, @NonNull RecyclerView content, @NonNull View divider,
      @NonNull EmptyView emptyQuery, @NonNull LinearLayout errorBanner,
      @NonNull LinearLayout failedToSync, @NonNull LinearLayout loadingFromDatabase,
      @NonNull EmptyView noTransactions, @NonNull Button retry,
      @NonNull EditText searchEditText, @NonNull ImageButton showSearchButton,
      @NonNull ProgressBar syncing, @NonNull TextView title, @NonNull Button tryAgain) {
    this.rootView = rootView;
    this.accountLabel = accountLabel;
    this.accountSelectionButton = accountSelectionButton;
    this.accountSelectionRow = accountSelectionRow;
    this.close = close;
    this.container = container;
    this.content = content;
    this.divider = divider;
    this.emptyQuery = emptyQuery;
    this.errorBanner = errorBanner;
    this.failedToSync = failedToSync;
    this.loadingFromDatabase = loadingFromDatabase;
    this.noTransactions = noTransactions;
    this.retry = retry;
    this.searchEditText = searchEditText;
    this.showSearchButton = showSearchButton;
    this.syncing = syncing;
    this.title = title;
    this.tryAgain = tryAgain;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout parameters written on the root element in XML are not
   * applied until the view is added to some container.
   */
  @NonNull
  public static FragmentTransactionNounSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets false even when attachToParent is true, and the view is added afterwards.
   * This lets the parent supply layout params while bind still receives the layout root rather
   * than the parent. A true attachToParent requires a non-null parent, because addView is then
   * called on it directly.
   */
  @NonNull
  public static FragmentTransactionNounSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_transaction_noun_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTransactionNounSearchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When any lookup returns null, the break leaves the
    // labeled block with id still set to that child's id, and the error message below is built
    // from it.
    int id;
    missingId: {
      id = R.id.account_label;
      // findChildViewById searches inside rootView's children and returns null when no match
      // exists. The result type comes from the assignment, so a view of another class under this
      // id fails with ClassCastException instead of reaching the break.
      TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.account_selection_button;
      TextView accountSelectionButton = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionButton == null) {
        break missingId;
      }

      id = R.id.account_selection_row;
      LinearLayout accountSelectionRow = ViewBindings.findChildViewById(rootView, id);
      if (accountSelectionRow == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      // Cast rather than looked up, because findChildViewById searches only the root's children
      // and never the root itself. A root that is not a RelativeLayout throws ClassCastException
      // here.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.empty_query;
      EmptyView emptyQuery = ViewBindings.findChildViewById(rootView, id);
      if (emptyQuery == null) {
        break missingId;
      }

      id = R.id.error_banner;
      LinearLayout errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.failed_to_sync;
      LinearLayout failedToSync = ViewBindings.findChildViewById(rootView, id);
      if (failedToSync == null) {
        break missingId;
      }

      id = R.id.loading_from_database;
      LinearLayout loadingFromDatabase = ViewBindings.findChildViewById(rootView, id);
      if (loadingFromDatabase == null) {
        break missingId;
      }

      id = R.id.no_transactions;
      EmptyView noTransactions = ViewBindings.findChildViewById(rootView, id);
      if (noTransactions == null) {
        break missingId;
      }

      id = R.id.retry;
      Button retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.search_edit_text;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.show_search_button;
      ImageButton showSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (showSearchButton == null) {
        break missingId;
      }

      id = R.id.syncing;
      ProgressBar syncing = ViewBindings.findChildViewById(rootView, id);
      if (syncing == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.try_again;
      Button tryAgain = ViewBindings.findChildViewById(rootView, id);
      if (tryAgain == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeeded.
      return new FragmentTransactionNounSearchBinding((RelativeLayout) rootView, accountLabel,
          accountSelectionButton, accountSelectionRow, close, container, content, divider,
          emptyQuery, errorBanner, failedToSync, loadingFromDatabase, noTransactions, retry,
          searchEditText, showSearchButton, syncing, title, tryAgain);
    }
    // getResourceName turns the numeric id into its readable resource name. For example, if only
    // retry is absent, the first eleven lookups succeed, id holds R.id.retry when the block is
    // left, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child stops construction with an exception, so no binding is ever returned with a
    // view left out.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
