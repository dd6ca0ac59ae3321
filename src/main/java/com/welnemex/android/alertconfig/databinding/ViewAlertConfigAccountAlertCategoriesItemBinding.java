/*
 * Binds the three child views of the category list item layout to typed fields. inflate builds the
 * layout and hands its root to bind. bind looks up each view by id and returns the binding, or
 * throws an exception naming the first id it can't find. getRoot returns the ConstraintLayout
 * root.
 */
package com.welnemex.android.alertconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.alertconfig.R;

public final class ViewAlertConfigAccountAlertCategoriesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeAlertCount;

  @NonNull
  public final ImageView categoryIcon;

  @NonNull
  public final TextView categoryName;

  private ViewAlertConfigAccountAlertCategoriesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeAlertCount, @NonNull ImageView categoryIcon,
      @NonNull TextView categoryName) {
    this.rootView = rootView;
    this.activeAlertCount = activeAlertCount;
    this.categoryIcon = categoryIcon;
    this.categoryName = categoryName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertConfigAccountAlertCategoriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAlertConfigAccountAlertCategoriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root to the parent itself when asked; with
    // attachToParent true, parent must not be null or addView fails.
    View root = inflater.inflate(R.layout.view_alert_config_account_alert_categories_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAlertConfigAccountAlertCategoriesItemBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id still set to the missing view, so the
    // code after the block can name it.
    missingId: {
      id = R.id.active_alert_count;
      TextView activeAlertCount = ViewBindings.findChildViewById(rootView, id);
      if (activeAlertCount == null) {
        break missingId;
      }

      id = R.id.category_icon;
      ImageView categoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (categoryIcon == null) {
        break missingId;
      }

      id = R.id.category_name;
      TextView categoryName = ViewBindings.findChildViewById(rootView, id);
      if (categoryName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ViewAlertConfigAccountAlertCategoriesItemBinding((ConstraintLayout) rootView,
          activeAlertCount, categoryIcon, categoryName);
    }
    // Turns the id into its full resource name, package plus type plus entry, so the exception
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
