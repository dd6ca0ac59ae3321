package com.welnemex.android.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.welnemex.android.dashboard.view.MenuActionView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.dashboard.R;

/** Binds fragment_dashboard_account_menu: the views its code reads, found by id. */
public final class FragmentDashboardAccountMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuActionView modeSelectionActionView;

  @NonNull
  public final MenuActionView openAccountActionView;

  @NonNull
  public final MenuActionView connectAccountActionView;

  @NonNull
  public final MenuActionView organizeAccountsActionView;

  @NonNull
  public final MenuActionView organizeActionView;

  private FragmentDashboardAccountMenuBinding(@NonNull LinearLayout rootView, @NonNull MenuActionView modeSelectionActionView, @NonNull MenuActionView openAccountActionView, @NonNull MenuActionView connectAccountActionView, @NonNull MenuActionView organizeAccountsActionView, @NonNull MenuActionView organizeActionView) {
    this.rootView = rootView;
    this.modeSelectionActionView = modeSelectionActionView;
    this.openAccountActionView = openAccountActionView;
    this.connectAccountActionView = connectAccountActionView;
    this.organizeAccountsActionView = organizeAccountsActionView;
    this.organizeActionView = organizeActionView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardAccountMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDashboardAccountMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard_account_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardAccountMenuBinding bind(@NonNull View rootView) {
    MenuActionView modeSelectionActionView = ViewBindings.findChildViewById(rootView, R.id.mode_selection_action_view);
    if (modeSelectionActionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.mode_selection_action_view));
    }
    MenuActionView openAccountActionView = ViewBindings.findChildViewById(rootView, R.id.open_account_action_view);
    if (openAccountActionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.open_account_action_view));
    }
    MenuActionView connectAccountActionView = ViewBindings.findChildViewById(rootView, R.id.connect_account_action_view);
    if (connectAccountActionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.connect_account_action_view));
    }
    MenuActionView organizeAccountsActionView = ViewBindings.findChildViewById(rootView, R.id.organize_accounts_action_view);
    if (organizeAccountsActionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.organize_accounts_action_view));
    }
    MenuActionView organizeActionView = ViewBindings.findChildViewById(rootView, R.id.organize_action_view);
    if (organizeActionView == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.organize_action_view));
    }
    return new FragmentDashboardAccountMenuBinding((LinearLayout) rootView, modeSelectionActionView, openAccountActionView, connectAccountActionView, organizeAccountsActionView, organizeActionView);
  }
}
