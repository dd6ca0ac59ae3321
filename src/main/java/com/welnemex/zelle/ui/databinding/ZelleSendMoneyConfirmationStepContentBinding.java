/*
 * Binds the confirmation step's content: a scroll container, title, amount, avatar, recipient and
 * enrollment text, hint, footer, and a bottom panel with its button. inflate creates the content
 * layout and hands its root to bind. bind accepts any root view and resolves the ten children
 * beneath it in a fixed order. It returns only a complete set, or throws naming the first view
 * that is missing.
 */
package com.welnemex.zelle.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.zelle.ui.common.view.AvatarView;
import com.welnemex.zelle.ui.R;

/** Binding for the confirmation step's content (zelle_send_money_confirmation_step_content), also bound on the step's own view, which includes it. */
public final class ZelleSendMoneyConfirmationStepContentBinding implements ViewBinding {
  /**
   * Kept as a plain View, with no cast in bind, so any view containing these children can serve as
   * the root, including the step view that includes this content.
   */
  @NonNull
  private final View rootView;

  /**
   * Found among rootView's descendants, like the other fields, so it lies inside whatever root was
   * bound rather than being the root itself.
   */
  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final AvatarView avatar;

  @NonNull
  public final TextView sentToText;

  @NonNull
  public final TextView enrolledAsText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final FrameLayout bottomPanel;

  @NonNull
  public final Button bottomButton;

  /**
   * Called only from bind, once all ten children are found; the root is stored exactly as passed.
   */
  private ZelleSendMoneyConfirmationStepContentBinding(@NonNull View rootView, @NonNull NestedScrollView nestedScrollView, @NonNull TextView titleText, @NonNull TextView amountText, @NonNull AvatarView avatar, @NonNull TextView sentToText, @NonNull TextView enrolledAsText, @NonNull TextView hintText, @NonNull TextView footerText, @NonNull FrameLayout bottomPanel, @NonNull Button bottomButton) {
    this.rootView = rootView;
    this.nestedScrollView = nestedScrollView;
    this.titleText = titleText;
    this.amountText = amountText;
    this.avatar = avatar;
    this.sentToText = sentToText;
    this.enrolledAsText = enrolledAsText;
    this.hintText = hintText;
    this.footerText = footerText;
    this.bottomPanel = bottomPanel;
    this.bottomButton = bottomButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ZelleSendMoneyConfirmationStepContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container; the returned root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZelleSendMoneyConfirmationStepContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only; attaching is a separate step, so bind receives the
    // content root.
    View root = inflater.inflate(R.layout.zelle_send_money_confirmation_step_content, parent, false);
    // Requires a non-null parent whenever the flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZelleSendMoneyConfirmationStepContentBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup searches all descendants of rootView, so the same checks succeed whether
    // rootView is the content root or a larger view that contains it.
    missingId: {
      // The scroll container is checked first, so if it is absent, that is the view named, even if
      // others are missing too.
      id = R.id.nested_scroll_view;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) break missingId;
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) break missingId;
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
      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) break missingId;
      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) break missingId;
      id = R.id.bottom_panel;
      FrameLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomPanel == null) break missingId;
      // The bottom button is checked last, so its absence is reported only after all nine earlier
      // views were found.
      id = R.id.bottom_button;
      Button bottomButton = ViewBindings.findChildViewById(rootView, id);
      if (bottomButton == null) break missingId;
      // Unlike the other bindings, the root is passed without a cast, so no ClassCastException can
      // come from the root's type.
      return new ZelleSendMoneyConfirmationStepContentBinding(rootView, nestedScrollView, titleText, amountText, avatar, sentToText, enrolledAsText, hintText, footerText, bottomPanel, bottomButton);
    }
    // For example, binding a view where the footer is missing leaves id at R.id.footer_text, and
    // the message ends with id/footer_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
