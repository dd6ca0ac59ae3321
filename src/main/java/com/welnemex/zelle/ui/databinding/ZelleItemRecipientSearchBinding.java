/*
 * Binds the search field row of the recipient search: an editable term and an action icon. inflate
 * produces the row and passes its root to bind. bind returns both views or throws, naming the one
 * it could not find.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for the search field row of the recipient search (zelle_item_recipient_search). */
public final class ZelleItemRecipientSearchBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind requires a LinearLayout root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchTerm;

  @NonNull
  public final ImageView actionIcon;

  /**
   * Built only by bind, after both children have been found.
   */
  private ZelleItemRecipientSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchTerm, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.searchTerm = searchTerm;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleItemRecipientSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is passed, so the row is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleItemRecipientSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching separately keeps the inflated row as the
    // value bind receives.
    View root = inflater.inflate(R.layout.zelle_item_recipient_search, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleItemRecipientSearchBinding bind(@NonNull View rootView) {
    int id;
    // The search term is looked up first, so if both views are missing, the message names the
    // search field.
    missingId: {
      id = R.id.search_term;
      EditText searchTerm = ViewBindings.findChildViewById(rootView, id);
      if (searchTerm == null) break missingId;
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) break missingId;
      // The cast to LinearLayout throws if the row's root has another type.
      return new ZelleItemRecipientSearchBinding((LinearLayout) rootView, searchTerm, actionIcon);
    }
    // A missing icon gives a message ending in id/action_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
