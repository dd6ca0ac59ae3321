/*
 * Binds the alert type settings screen: a ConstraintLayout holding two TextViews, a RecyclerView,
 * the project save button, and a FrameLayout named loadingLayout alongside the project
 * ProgressBar. The two inflate overloads delegate to bind, which resolves the six children in
 * field order and throws on the first absent. The binding captures references only; filling the
 * list and toggling loadingLayout are left to its users.
 */
package com.welnemex.android.alertconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.alertconfig.R;
import com.welnemex.android.common.ui.widget.CallToActionStatefulButton;
import com.welnemex.android.common.ui.widget.ProgressBar;

/**
 * A view binding for the fragment_alert_type_settings.xml layout.
 */
public final class FragmentAlertTypeSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding sets no adapter, so the list shows nothing until its user attaches one.
   */
  @NonNull
  public final RecyclerView alertChannelList;

  @NonNull
  public final TextView alertTypeDescription;

  @NonNull
  public final TextView alertTypeName;

  @NonNull
  public final FrameLayout loadingLayout;

  /**
   * ProgressBar here is the project widget from com.welnemex.android.common.ui.widget, not
   * android.widget.ProgressBar.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Project widget from com.welnemex.android.common.ui.widget, looked up under R.id.save_button.
   */
  @NonNull
  public final CallToActionStatefulButton saveButton;

  /**
   * Every parameter is already non-null when bind calls this, so no field of a returned binding is
   * ever null.
   */
  private FragmentAlertTypeSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView alertChannelList, @NonNull TextView alertTypeDescription,
      @NonNull TextView alertTypeName, @NonNull FrameLayout loadingLayout,
      @NonNull ProgressBar progressBar, @NonNull CallToActionStatefulButton saveButton) {
    this.rootView = rootView;
    this.alertChannelList = alertChannelList;
    this.alertTypeDescription = alertTypeDescription;
    this.alertTypeName = alertTypeName;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlertTypeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers without a container; the root is inflated detached and with no parent
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlertTypeSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_alert_type_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlertTypeSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids here are snake_case, as alert_channel_list, and map to camelCase fields such as
      // alertChannelList; id is reassigned before each lookup so the message below names the right
      // one.
      id = R.id.alert_channel_list;
      RecyclerView alertChannelList = ViewBindings.findChildViewById(rootView, id);
      if (alertChannelList == null) {
        break missingId;
      }

      id = R.id.alert_type_description;
      TextView alertTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (alertTypeDescription == null) {
        break missingId;
      }

      id = R.id.alert_type_name;
      TextView alertTypeName = ViewBindings.findChildViewById(rootView, id);
      if (alertTypeName == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The local type is the project ProgressBar, so a plain android.widget.ProgressBar under
      // progress_bar fails at this assignment with ClassCastException rather than taking the
      // missing-id path.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.save_button;
      CallToActionStatefulButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      return new FragmentAlertTypeSettingsBinding((ConstraintLayout) rootView, alertChannelList,
          alertTypeDescription, alertTypeName, loadingLayout, progressBar, saveButton);
    }
    // Example: if save_button is missing, the five earlier lookups succeed, id holds
    // R.id.save_button and the message ends with id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
