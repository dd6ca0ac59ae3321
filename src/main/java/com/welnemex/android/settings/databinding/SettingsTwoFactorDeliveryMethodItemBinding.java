/*
 * Binds the views of one delivery-method row layout to typed fields so callers can reach them
 * without repeated lookups. Each inflate overload creates the layout and passes its root to bind.
 * bind looks up every required child by ID and builds the holder only when all of them are found;
 * otherwise it throws, naming the first missing ID. The root ConstraintLayout is exposed both
 * through getRoot and as itemContainer.
 */
package com.welnemex.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.CheckableIconView;
import com.welnemex.android.settings.R;

public final class SettingsTwoFactorDeliveryMethodItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView disclosure;

  @NonNull
  public final View divider;

  @NonNull
  public final CheckableIconView icon;

  /**
   * This is the same object as rootView. bind fills it by casting the root, not by searching the
   * children.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView title;

  /**
   * The constructor is private, so bind is the only way to build an instance, and each field is
   * set only after bind has found it non-null.
   */
  private SettingsTwoFactorDeliveryMethodItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull TextView disclosure, @NonNull View divider,
      @NonNull CheckableIconView icon, @NonNull ConstraintLayout itemContainer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.disclosure = disclosure;
    this.divider = divider;
    this.icon = icon;
    this.itemContainer = itemContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTwoFactorDeliveryMethodItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTwoFactorDeliveryMethodItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater use the parent to build layout params. It
    // still returns the layout's own root rather than the parent, and that root is what bind
    // needs. Attaching is then done by hand just below.
    View root = inflater.inflate(R.layout.settings_two_factor_delivery_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTwoFactorDeliveryMethodItemBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup jumps straight to the error after this labeled block. id always holds the
    // ID tried last. If, for example, icon is missing, the message names R.id.icon, and title is
    // never searched.
    missingId: {
      id = R.id.description;
      TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.disclosure;
      TextView disclosure = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.icon;
      CheckableIconView icon = (CheckableIconView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new SettingsTwoFactorDeliveryMethodItemBinding((ConstraintLayout) rootView,
          description, disclosure, divider, icon, itemContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
