/*
 * Binds an account alerts list item, a ConstraintLayout holding three TextViews, so callers fill
 * the item without searching the tree. bind resolves each child by id and returns a binding only
 * when all are found, otherwise it throws naming the first missing id.
 */
package com.welnemex.android.alertconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.alertconfig.R;

/**
 * A view binding for the view_alert_config_account_alerts_item.xml layout.
 */
public final class ViewAlertConfigAccountAlertsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeAlertText;

  @NonNull
  public final TextView activeChannelsText;

  @NonNull
  public final TextView alertName;

  /**
   * Same three-TextView shape as ViewAlertConfigUserAlertsItemBinding but tied to a different
   * layout, so the two bindings are not interchangeable even though their fields match.
   */
  private ViewAlertConfigAccountAlertsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeAlertText, @NonNull TextView activeChannelsText,
      @NonNull TextView alertName) {
    this.rootView = rootView;
    this.activeAlertText = activeAlertText;
    this.activeChannelsText = activeChannelsText;
    this.alertName = alertName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertConfigAccountAlertsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout_width and layout_height are not applied, which matters
    // when the item is placed in a list container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertConfigAccountAlertsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is left to addView so the returned root is
    // always the item view.
    View root = inflater.inflate(R.layout.view_alert_config_account_alerts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertConfigAccountAlertsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.active_alert_text;
      TextView activeAlertText = ViewBindings.findChildViewById(rootView, id);
      if (activeAlertText == null) {
        break missingId;
      }

      id = R.id.active_channels_text;
      TextView activeChannelsText = ViewBindings.findChildViewById(rootView, id);
      if (activeChannelsText == null) {
        break missingId;
      }

      id = R.id.alert_name;
      // Last lookup: reaching the constructor below means all three ids resolved.
      TextView alertName = ViewBindings.findChildViewById(rootView, id);
      if (alertName == null) {
        break missingId;
      }

      return new ViewAlertConfigAccountAlertsItemBinding((ConstraintLayout) rootView,
          activeAlertText, activeChannelsText, alertName);
    }
    // Runs only after a break; id names the failed lookup, e.g. R.id.active_channels_text when the
    // second view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
