/*
 * Holds typed references to the views of a delivery-choice screen: two containers, each paired
 * with a checkable icon, plus a label, a description and several buttons. A caller uses either
 * inflate overload, which routes the new root into bind. bind resolves the ten children in a fixed
 * order and either returns a fully populated holder or throws, naming the first ID it could not
 * find. The root is a LinearLayout and is reachable only through getRoot.
 */
package com.welnemex.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.common.ui.widget.CheckableIconView;
import com.welnemex.android.settings.R;
import com.google.android.material.button.MaterialButton;

public final class SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckableIconView callSelectedButton;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final LinearLayout phoneCallContainer;

  @NonNull
  public final MaterialButton privacyPolicyButton;

  @NonNull
  public final BodyFooterButtonView sendCodeButton;

  @NonNull
  public final MaterialButton smsTermsButton;

  @NonNull
  public final ConstraintLayout textMessageContainer;

  @NonNull
  public final CheckableIconView textSelectedButton;

  @NonNull
  public final TextView textSelectedDescription;

  @NonNull
  public final TextView textSelectedLabel;

  /**
   * The constructor is private, so a holder exists only after bind has found all ten views.
   */
  private SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull CheckableIconView callSelectedButton, @NonNull MaterialButton helpButton,
      @NonNull LinearLayout phoneCallContainer, @NonNull MaterialButton privacyPolicyButton,
      @NonNull BodyFooterButtonView sendCodeButton, @NonNull MaterialButton smsTermsButton,
      @NonNull ConstraintLayout textMessageContainer,
      @NonNull CheckableIconView textSelectedButton, @NonNull TextView textSelectedDescription,
      @NonNull TextView textSelectedLabel) {
    this.rootView = rootView;
    this.callSelectedButton = callSelectedButton;
    this.helpButton = helpButton;
    this.phoneCallContainer = phoneCallContainer;
    this.privacyPolicyButton = privacyPolicyButton;
    this.sendCodeButton = sendCodeButton;
    this.smsTermsButton = smsTermsButton;
    this.textMessageContainer = textMessageContainer;
    this.textSelectedButton = textSelectedButton;
    this.textSelectedDescription = textSelectedDescription;
    this.textSelectedLabel = textSelectedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no ViewGroup to generate layout params from, so layout
    // attributes on the layout's root are dropped. The caller supplies its own params when it adds
    // the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the call returns the layout's root rather than the parent; passing the
    // parent still gives the root matching layout params. bind must receive that root, so
    // attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.settings_two_factor_phone_enrollment_delivery_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding bind(
      @NonNull View rootView) {
    int id;
    // If, say, sms_terms_button is missing, id still holds R.id.sms_terms_button when the break
    // fires. The message names that view, and the four later lookups never run.
    missingId: {
      id = R.id.call_selected_button;
      // findChildViewById searches only below rootView and returns null rather than throwing,
      // which is what drives each break. A view that has the right ID but a different class fails
      // at the cast with ClassCastException instead.
      CheckableIconView callSelectedButton = (CheckableIconView) ViewBindings.findChildViewById(rootView, id);
      if (callSelectedButton == null) {
        break missingId;
      }

      id = R.id.help_button;
      MaterialButton helpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.phone_call_container;
      LinearLayout phoneCallContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneCallContainer == null) {
        break missingId;
      }

      id = R.id.privacy_policy_button;
      MaterialButton privacyPolicyButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyButton == null) {
        break missingId;
      }

      id = R.id.send_code_button;
      BodyFooterButtonView sendCodeButton = (BodyFooterButtonView) ViewBindings.findChildViewById(rootView, id);
      if (sendCodeButton == null) {
        break missingId;
      }

      id = R.id.sms_terms_button;
      MaterialButton smsTermsButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (smsTermsButton == null) {
        break missingId;
      }

      id = R.id.text_message_container;
      ConstraintLayout textMessageContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (textMessageContainer == null) {
        break missingId;
      }

      id = R.id.text_selected_button;
      CheckableIconView textSelectedButton = (CheckableIconView) ViewBindings.findChildViewById(rootView, id);
      if (textSelectedButton == null) {
        break missingId;
      }

      id = R.id.text_selected_description;
      TextView textSelectedDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSelectedDescription == null) {
        break missingId;
      }

      id = R.id.text_selected_label;
      TextView textSelectedLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSelectedLabel == null) {
        break missingId;
      }

      // The root cast runs only after all ten children are found. It throws ClassCastException if
      // the layout's root is not a LinearLayout.
      return new SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding((LinearLayout) rootView,
          callSelectedButton, helpButton, phoneCallContainer, privacyPolicyButton, sendCodeButton,
          smsTermsButton, textMessageContainer, textSelectedButton, textSelectedDescription,
          textSelectedLabel);
    }
    // getResourceName gives the package:type/entry form of the ID, so the message shows the view's
    // layout name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
