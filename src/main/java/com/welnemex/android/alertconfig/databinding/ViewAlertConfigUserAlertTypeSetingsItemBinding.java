/*
 * Binds one channel row of a user alert type settings list: a ConstraintLayout with three
 * TextViews and a SwitchCompat. bind resolves the four children in order and either returns a
 * complete binding or throws naming the first absent id; inflate only creates the view tree before
 * delegating.
 */
package com.welnemex.android.alertconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.alertconfig.R;

/**
 * A view binding for the view_alert_config_user_alert_type_setings_item.xml layout.
 */
public final class ViewAlertConfigUserAlertTypeSetingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView channelContact;

  @NonNull
  public final TextView channelLabel;

  @NonNull
  public final TextView channelRequired;

  /**
   * An androidx SwitchCompat rather than the framework Switch; the lookup in bind expects that
   * type, so the layout element must be SwitchCompat or a subclass.
   */
  @NonNull
  public final SwitchCompat channelToggle;

  /**
   * Called only from bind, with views already checked for null.
   */
  private ViewAlertConfigUserAlertTypeSetingsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView channelContact, @NonNull TextView channelLabel,
      @NonNull TextView channelRequired, @NonNull SwitchCompat channelToggle) {
    this.rootView = rootView;
    this.channelContact = channelContact;
    this.channelLabel = channelLabel;
    this.channelRequired = channelRequired;
    this.channelToggle = channelToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertConfigUserAlertTypeSetingsItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the returned root is detached and must be added
    // to a container by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertConfigUserAlertTypeSetingsItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_alert_config_user_alert_type_setings_item, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertConfigUserAlertTypeSetingsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.channel_contact;
      TextView channelContact = ViewBindings.findChildViewById(rootView, id);
      if (channelContact == null) {
        break missingId;
      }

      id = R.id.channel_label;
      TextView channelLabel = ViewBindings.findChildViewById(rootView, id);
      if (channelLabel == null) {
        break missingId;
      }

      id = R.id.channel_required;
      TextView channelRequired = ViewBindings.findChildViewById(rootView, id);
      if (channelRequired == null) {
        break missingId;
      }

      id = R.id.channel_toggle;
      // findChildViewById is generic, so the cast to SwitchCompat happens at this assignment and a
      // different view type under channel_toggle throws ClassCastException instead of breaking to
      // the missing-id path.
      SwitchCompat channelToggle = ViewBindings.findChildViewById(rootView, id);
      if (channelToggle == null) {
        break missingId;
      }

      return new ViewAlertConfigUserAlertTypeSetingsItemBinding((ConstraintLayout) rootView,
          channelContact, channelLabel, channelRequired, channelToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
