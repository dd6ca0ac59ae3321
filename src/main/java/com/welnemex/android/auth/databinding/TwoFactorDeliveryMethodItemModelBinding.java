/*
 * Binds the views of one delivery-method list item layout to typed fields, so callers reach the
 * title, description, disclosure text, divider and checkable icon without repeated lookups. Either
 * inflate overload produces the root view and passes it to bind, which finds each child by ID and
 * builds the instance. bind can also be called directly on a view that is already inflated. All
 * fields are final and are set once in the private constructor.
 */
package com.welnemex.android.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.auth.R;
import com.welnemex.android.common.ui.widget.CheckableIconView;

/**
 * A view binding for the two_factor_delivery_method_item_model layout.
 */
public final class TwoFactorDeliveryMethodItemModelBinding implements ViewBinding {
  /**
   * The inflated top-level view, returned by getRoot; bind casts the root to ConstraintLayout, so
   * the layout's root element must be that type.
   */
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
   * Same object as rootView: bind assigns the cast root itself here instead of looking up a child,
   * so this view can never be the missing one.
   */
  @NonNull
  public final ConstraintLayout itemContainer;

  @NonNull
  public final TextView title;

  private TwoFactorDeliveryMethodItemModelBinding(@NonNull ConstraintLayout rootView,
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
  public static TwoFactorDeliveryMethodItemModelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoFactorDeliveryMethodItemModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for parent
    // while this method controls attaching; when attachToParent is true, parent is dereferenced,
    // so it must be non-null.
    View root = inflater.inflate(R.layout.two_factor_delivery_method_item_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorDeliveryMethodItemModelBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break leaves id naming the view that
    // was missing. For example, if description and disclosure are found but divider is not, the
    // exception names the divider resource. Checks run in field order and stop at the first gap.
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

      ConstraintLayout itemContainer = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new TwoFactorDeliveryMethodItemModelBinding((ConstraintLayout) rootView, description,
          disclosure, divider, icon, itemContainer, title);
    }
    // Reached only through a break; getResourceName turns the failing integer ID into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
