/*
 * Binds the recipient search step, whose FrameLayout root holds a RecyclerView of recipients.
 * inflate creates the layout and passes its root to bind. bind returns the binding or throws if
 * the list is missing.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.R;

/** Binding for the recipient search (zelle_select_recipient_step). */
public final class ZelleSelectRecipientStepBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recipients;

  /**
   * Only bind calls this, after the list has been found.
   */
  private ZelleSelectRecipientStepBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recipients) {
    this.rootView = rootView;
    this.recipients = recipients;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleSelectRecipientStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleSelectRecipientStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching separately keeps the step root as
    // bind's input.
    View root = inflater.inflate(R.layout.zelle_select_recipient_step, parent, false);
    // A true flag with a null parent would fail at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleSelectRecipientStepBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup means any break names the recipients list.
      id = R.id.recipients;
      RecyclerView recipients = ViewBindings.findChildViewById(rootView, id);
      if (recipients == null) break missingId;
      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ZelleSelectRecipientStepBinding((FrameLayout) rootView, recipients);
    }
    // The message ends with the name of the recipients id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
