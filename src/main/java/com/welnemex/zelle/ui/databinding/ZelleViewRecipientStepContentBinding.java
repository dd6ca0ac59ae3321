/*
 * Binds the recipient-details content layout to typed fields for its avatar, name, token and send,
 * request and delete buttons. The inflate methods build the view from the layout and pass the root
 * to bind. bind finds each required child by ID in a fixed order and throws with the resource name
 * of the first one missing. Unlike the dialog binding, the root is kept as a plain View with no
 * cast, so bind accepts any view that contains these children.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for the recipient details content (zelle_view_recipient_step_content), also bound on the step's own view, which includes it. */
public final class ZelleViewRecipientStepContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView token;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final Button requestButton;

  @NonNull
  public final Button deleteButton;

  /**
   * Private; an instance exists only after bind has found all six children.
   */
  private ZelleViewRecipientStepContentBinding(@NonNull View rootView, @NonNull AvatarView avatar, @NonNull TextView name, @NonNull TextView token, @NonNull Button sendButton, @NonNull Button requestButton, @NonNull Button deleteButton) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
    this.token = token;
    this.sendButton = sendButton;
    this.requestButton = requestButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleViewRecipientStepContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleViewRecipientStepContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the layout's own root comes back. When attachToParent is true,
    // addView attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.zelle_view_recipient_step_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleViewRecipientStepContentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it naming the first missing child. For
    // example, a layout that lacks request_button, after avatar through send_button were found,
    // exits with id equal to R.id.request_button.
    missingId: {
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) break missingId;
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) break missingId;
      id = R.id.token;
      TextView token = ViewBindings.findChildViewById(rootView, id);
      if (token == null) break missingId;
      id = R.id.send_button;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) break missingId;
      id = R.id.request_button;
      Button requestButton = ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) break missingId;
      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) break missingId;
      // rootView is passed through unchanged, so getRoot returns whatever view bind was given, not
      // necessarily this layout's own root.
      return new ZelleViewRecipientStepContentBinding(rootView, avatar, name, token, sendButton, requestButton, deleteButton);
    }
    // Reached only on a break; the full resource name in the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
