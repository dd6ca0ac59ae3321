/*
 * Binds a single contact row of the recipient search, whose FrameLayout root holds one
 * ContactDetailsView. inflate creates the row and hands its root to bind. bind returns the binding
 * or throws if that view is absent.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.ContactDetailsView;
import com.welnemex.zelle.ui.R;

/** Binding for a contact row of the recipient search (zelle_item_search_contact). */
public final class ZelleItemSearchContactBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ContactDetailsView contactDetails;

  /**
   * Only bind constructs this, after the contact view has been found.
   */
  private ZelleItemSearchContactBinding(@NonNull FrameLayout rootView, @NonNull ContactDetailsView contactDetails) {
    this.rootView = rootView;
    this.contactDetails = contactDetails;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleItemSearchContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleItemSearchContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attachment happens after, so bind gets the row root.
    View root = inflater.inflate(R.layout.zelle_item_search_contact, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleItemSearchContactBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a break always means the contact details view was missing.
    missingId: {
      id = R.id.contact_details;
      // A view with this id that is not a ContactDetailsView throws ClassCastException on
      // assignment, rather than reaching the error path.
      ContactDetailsView contactDetails = ViewBindings.findChildViewById(rootView, id);
      if (contactDetails == null) break missingId;
      return new ZelleItemSearchContactBinding((FrameLayout) rootView, contactDetails);
    }
    // The message then ends with the name of the contact details id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
