/*
 * Looks up each required view of the ACH list layout once and exposes them as fields. inflate
 * builds the view tree and passes it to bind. bind finds every child by id and either returns a
 * binding holding them all or throws, naming the first id it could not find. The root must be the
 * layout's LinearLayout.
 */
package com.welnemex.android.ach.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.welnemex.android.ach.R;
import com.welnemex.android.common.ui.widget.EmptyView;

/**
 * Binding for the ACH list layout: the tabs, both batch lists and the error, loading, empty and
 * no-permission states.
 */
public final class FragmentAchListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView activeList;

  @NonNull
  public final EmptyView empty;

  @NonNull
  public final LinearLayout error;

  @NonNull
  public final Button errorRetryButton;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final EmptyView permissions;

  @NonNull
  public final TabLayout tabs;

  /**
   * Private, so instances come only from bind after every view has been found, which is why every
   * field can be non-null.
   */
  private FragmentAchListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView activeList,
      @NonNull EmptyView empty, @NonNull LinearLayout error, @NonNull Button errorRetryButton,
      @NonNull RecyclerView historyList, @NonNull ProgressBar loading,
      @NonNull EmptyView permissions, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.activeList = activeList;
    this.empty = empty;
    this.error = error;
    this.errorRetryButton = errorRetryButton;
    this.historyList = historyList;
    this.loading = loading;
    this.permissions = permissions;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout params meant for a parent are not applied to the root.
   */
  @NonNull
  public static FragmentAchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view by hand. This way root is always the inflated layout
    // rather than the parent, which is the view bind expects.
    View root = inflater.inflate(R.layout.fragment_ach_list, parent, false);
    // When this flag is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAchListBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block in which each lookup first stores its id, so after any break the variable
    // names the missing view. Lookups run in this order, so if both activeList and tabs are
    // missing, activeList is the one reported.
    missingId: {
      id = R.id.activeList;
      RecyclerView activeList = ViewBindings.findChildViewById(rootView, id);
      if (activeList == null) {
        break missingId;
      }

      id = R.id.empty;
      EmptyView empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }

      id = R.id.error;
      LinearLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.errorRetryButton;
      Button errorRetryButton = ViewBindings.findChildViewById(rootView, id);
      if (errorRetryButton == null) {
        break missingId;
      }

      id = R.id.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.permissions;
      EmptyView permissions = ViewBindings.findChildViewById(rootView, id);
      if (permissions == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of another type throws ClassCastException.
      return new FragmentAchListBinding((LinearLayout) rootView, activeList, empty, error,
          errorRetryButton, historyList, loading, permissions, tabs);
    }
    // Turns the id into its full resource name for the message, in the form package:id/tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
