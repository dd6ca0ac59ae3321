/*
 * Wraps an inflated footer row so callers reach its five child views through typed final fields
 * instead of repeated lookups. Both inflate overloads lead to bind, which looks up each id in a
 * fixed order and builds the binding only when all five views are found. If one is absent, bind
 * throws with the name of the first missing id. The root is held privately and returned by
 * getRoot.
 */
package com.welnemex.android.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.account.R;
import com.welnemex.android.common.ui.widget.AccessibleTextView;
import com.welnemex.android.common.ui.widget.ThemableImageView;

public final class RowViewAccountListFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final AccessibleTextView openAnAccount;

  @NonNull
  public final AccessibleTextView organize;

  @NonNull
  public final ThemableImageView organizeIcon;

  private RowViewAccountListFooterBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull View dividerTop, @NonNull AccessibleTextView openAnAccount,
      @NonNull AccessibleTextView organize, @NonNull ThemableImageView organizeIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.dividerTop = dividerTop;
    this.openAnAccount = openAnAccount;
    this.organize = organize;
    this.organizeIcon = organizeIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowViewAccountListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowViewAccountListFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false, so parent only supplies layout params here
    // and attaching happens separately below.
    View root = inflater.inflate(R.layout.row_view_account_list_footer, parent, false);
    // If attachToParent is true while parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowViewAccountListFooterBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id most recently looked up, so breaking out of this labeled block leaves
    // it on the first missing view, which the error message below names.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.open_an_account;
      AccessibleTextView openAnAccount = ViewBindings.findChildViewById(rootView, id);
      if (openAnAccount == null) {
        break missingId;
      }

      id = R.id.organize;
      AccessibleTextView organize = ViewBindings.findChildViewById(rootView, id);
      if (organize == null) {
        break missingId;
      }

      id = R.id.organize_icon;
      ThemableImageView organizeIcon = ViewBindings.findChildViewById(rootView, id);
      if (organizeIcon == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here even when every child view was found.
      return new RowViewAccountListFooterBinding((LinearLayout) rootView, divider, dividerTop,
          openAnAccount, organize, organizeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
