/*
 * Binds the sending-payment dialog layout to typed fields for its title, amount, avatar and three
 * detail texts. The inflate methods build the view tree from the layout and hand the root to bind.
 * bind looks up each of the six required children by ID and builds the binding from them. The root
 * must be a ConstraintLayout, because bind casts it. If any child is absent, bind stops at the
 * first missing one and throws with that view's resource name.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for the sending payment dialog (zelle_sending_payment_dialog). */
public final class ZelleSendingPaymentDialogBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView progressTitlebar;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView sentToText;

  @NonNull
  public final TextView enrolledAsText;

  @NonNull
  public final TextView sentAtText;

  /**
   * Private, so the only way to get an instance is through bind, after every child has been found
   * non-null.
   */
  private ZelleSendingPaymentDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView progressTitlebar, @NonNull TextView amountText, @NonNull AvatarView avatar, @NonNull TextView sentToText, @NonNull TextView enrolledAsText, @NonNull TextView sentAtText) {
    this.rootView = rootView;
    this.progressTitlebar = progressTitlebar;
    this.amountText = amountText;
    this.avatar = avatar;
    this.sentToText = sentToText;
    this.enrolledAsText = enrolledAsText;
    this.sentAtText = sentAtText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleSendingPaymentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without a container's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleSendingPaymentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false even when attaching, so inflate returns the
    // layout's own root rather than the parent; addView below then attaches it. Attaching needs a
    // non-null parent, or addView fails.
    View root = inflater.inflate(R.layout.zelle_sending_payment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleSendingPaymentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id naming the first
    // missing view. For example, if amount_text is absent, the block exits with id equal to
    // R.id.amount_text, and the views after it are never looked up.
    missingId: {
      id = R.id.progress_titlebar;
      TextView progressTitlebar = ViewBindings.findChildViewById(rootView, id);
      if (progressTitlebar == null) break missingId;
      id = R.id.amount_text;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) break missingId;
      id = R.id.avatar;
      AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) break missingId;
      id = R.id.sent_to_text;
      TextView sentToText = ViewBindings.findChildViewById(rootView, id);
      if (sentToText == null) break missingId;
      id = R.id.enrolled_as_text;
      TextView enrolledAsText = ViewBindings.findChildViewById(rootView, id);
      if (enrolledAsText == null) break missingId;
      id = R.id.sent_at_text;
      TextView sentAtText = ViewBindings.findChildViewById(rootView, id);
      if (sentAtText == null) break missingId;
      // If the layout's root is not a ConstraintLayout, this cast throws ClassCastException.
      return new ZelleSendingPaymentDialogBinding((ConstraintLayout) rootView, progressTitlebar, amountText, avatar, sentToText, enrolledAsText, sentAtText);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
