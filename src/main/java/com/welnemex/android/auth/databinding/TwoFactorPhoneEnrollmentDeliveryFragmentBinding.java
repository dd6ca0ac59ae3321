/*
 * Binds the phone-enrollment delivery screen to typed final fields. The screen is a scroll view
 * holding the header and the error banner, the text-message and phone-call choices with their
 * checkable icons, the send-code button, and the help, privacy-policy and SMS-terms buttons. The
 * inflate overloads create the root view and pass it to bind. bind looks up twelve children by ID
 * in field order and passes them, with the root cast to ScrollView, to the private constructor. A
 * missing child ends binding with a NullPointerException naming it, so a partly bound instance is
 * never returned.
 */
package com.welnemex.android.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.auth.R;
import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.common.ui.widget.CheckableIconView;
import com.welnemex.android.signin.view.SignInErrorView;
import com.welnemex.android.signin.view.SignInHeaderView;
import com.google.android.material.button.MaterialButton;

/**
 * A view binding for the two_factor_phone_enrollment_delivery_fragment layout.
 */
public final class TwoFactorPhoneEnrollmentDeliveryFragmentBinding implements ViewBinding {
  /**
   * The top-level ScrollView returned by getRoot; every other field refers to a view found under
   * it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckableIconView callSelectedButton;

  @NonNull
  public final SignInErrorView errorBanner;

  @NonNull
  public final SignInHeaderView header;

  @NonNull
  public final MaterialButton helpButton;

  /**
   * The two choice containers use different layout types, LinearLayout for the call option and
   * ConstraintLayout for the text option, and bind casts each one to exactly that type.
   */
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
   * Only bind calls this, and only after every lookup has returned a view, so each argument is
   * non-null.
   */
  private TwoFactorPhoneEnrollmentDeliveryFragmentBinding(@NonNull ScrollView rootView,
      @NonNull CheckableIconView callSelectedButton, @NonNull SignInErrorView errorBanner,
      @NonNull SignInHeaderView header, @NonNull MaterialButton helpButton,
      @NonNull LinearLayout phoneCallContainer, @NonNull MaterialButton privacyPolicyButton,
      @NonNull BodyFooterButtonView sendCodeButton, @NonNull MaterialButton smsTermsButton,
      @NonNull ConstraintLayout textMessageContainer,
      @NonNull CheckableIconView textSelectedButton,
      @NonNull TextView textSelectedDescription, @NonNull TextView textSelectedLabel) {
    this.rootView = rootView;
    this.callSelectedButton = callSelectedButton;
    this.errorBanner = errorBanner;
    this.header = header;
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
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentDeliveryFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentDeliveryFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params, because attachToRoot is false; attaching is
    // handled by the next step.
    View root = inflater.inflate(R.layout.two_factor_phone_enrollment_delivery_fragment, parent, false);
    if (attachToParent) {
      // Attaching happens after inflation and before binding, so bind sees the same view tree
      // either way; parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentDeliveryFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break carries the failing ID out of the block. If
    // the first six lookups succeed and send_code_button is absent, id still holds
    // R.id.send_code_button and the message names that resource.
    missingId: {
      id = R.id.call_selected_button;
      // A view found under this ID but of another class fails the cast with ClassCastException,
      // not the missing-view error.
      CheckableIconView callSelectedButton = (CheckableIconView) ViewBindings.findChildViewById(rootView, id);
      if (callSelectedButton == null) {
        break missingId;
      }

      id = R.id.error_banner;
      SignInErrorView errorBanner = (SignInErrorView) ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.header;
      SignInHeaderView header = (SignInHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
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

      // The root is cast, not looked up, so a root that is not a ScrollView throws
      // ClassCastException here, after all twelve children were found.
      return new TwoFactorPhoneEnrollmentDeliveryFragmentBinding((ScrollView) rootView, callSelectedButton, errorBanner, header, helpButton, phoneCallContainer, privacyPolicyButton, sendCodeButton, smsTermsButton, textMessageContainer, textSelectedButton, textSelectedDescription, textSelectedLabel);
    }
    // Builds the message from the resource name of the failing ID instead of the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
