/*
 * Binds one navigation-drawer row layout, whose root is a CheckableLinearLayout, to typed fields
 * for its chevron, count, icon, name and selection-indicator views. inflate inflates the layout
 * unattached, optionally adds it to the parent, and passes the root to bind. bind checks the child
 * views in a fixed order and throws on the first missing id. The row field is the root view itself
 * rather than a separate child.
 */
package com.welnemex.grip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.CheckableLinearLayout;
import com.welnemex.android.common.ui.widget.ThemableIconImageView;
import com.welnemex.grip.R;

public final class NavigationDrawerRowBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView countIndicator;

  @NonNull
  public final ThemableIconImageView icon;

  @NonNull
  public final TextView name;

  /**
   * Points to the same object as rootView; it is exposed publicly under the row's own id name.
   */
  @NonNull
  public final CheckableLinearLayout navigationDrawerRow;

  /**
   * Typed as plain View, so any view class with this id satisfies the binding.
   */
  @NonNull
  public final View selectedIndicator;

  private NavigationDrawerRowBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull ImageView chevron, @NonNull TextView countIndicator,
      @NonNull ThemableIconImageView icon, @NonNull TextView name,
      @NonNull CheckableLinearLayout navigationDrawerRow, @NonNull View selectedIndicator) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.countIndicator = countIndicator;
    this.icon = icon;
    this.name = name;
    this.navigationDrawerRow = navigationDrawerRow;
    this.selectedIndicator = selectedIndicator;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationDrawerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationDrawerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached ensures bind receives the row's own root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.navigation_drawer_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationDrawerRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks to the throw below with id set to the view that was missing. The
    // first absent view in the order chevron, count_indicator, icon, name, selected_indicator is
    // the one reported.
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.count_indicator;
      TextView countIndicator = ViewBindings.findChildViewById(rootView, id);
      if (countIndicator == null) {
        break missingId;
      }

      id = R.id.icon;
      ThemableIconImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The row id belongs to the root itself, and findChildViewById searches only descendants, so
      // the root is cast instead of looked up. A root of another type throws ClassCastException
      // here, before selected_indicator is checked.
      CheckableLinearLayout navigationDrawerRow = (CheckableLinearLayout) rootView;

      id = R.id.selected_indicator;
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      // rootView and navigationDrawerRow receive the same object.
      return new NavigationDrawerRowBinding((CheckableLinearLayout) rootView, chevron,
          countIndicator, icon, name, navigationDrawerRow, selectedIndicator);
    }
    // The message carries the full resource name of the failing id, for example one ending in
    // id/icon when the icon view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
