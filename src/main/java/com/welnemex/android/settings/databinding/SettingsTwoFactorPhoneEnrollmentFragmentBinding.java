/*
 * Resolves the views of a phone-number entry screen into one holder whose fields are all final.
 * The screen holds two text input layouts with their edit fields, a header, a label, and help and
 * next buttons. Callers either go through inflate, which creates the layout under an optional
 * parent, or call bind on an already inflated root. bind looks up the eight children in
 * declaration order and throws on the first missing one. Nothing is cached, so each bind call runs
 * every lookup again on the given tree.
 */
package com.welnemex.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.settings.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class SettingsTwoFactorPhoneEnrollmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each container and its edit field are found by separate IDs. The binding does not check that
   * one sits inside the other.
   */
  @NonNull
  public final TextInputLayout countryCodeContainer;

  @NonNull
  public final TextInputEditText countryCodeInput;

  @NonNull
  public final TextView header;

  @NonNull
  public final MaterialButton helpButton;

  @NonNull
  public final BodyFooterButtonView nextButton;

  @NonNull
  public final TextInputEditText phoneNumber;

  @NonNull
  public final TextInputLayout phoneNumberContainer;

  @NonNull
  public final TextView usCanadaLabel;

  /**
   * The constructor is private, so bind is the only way in, and it passes every argument only
   * after a non-null check.
   */
  private SettingsTwoFactorPhoneEnrollmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout countryCodeContainer,
      @NonNull TextInputEditText countryCodeInput, @NonNull TextView header,
      @NonNull MaterialButton helpButton, @NonNull BodyFooterButtonView nextButton,
      @NonNull TextInputEditText phoneNumber, @NonNull TextInputLayout phoneNumberContainer,
      @NonNull TextView usCanadaLabel) {
    this.rootView = rootView;
    this.countryCodeContainer = countryCodeContainer;
    this.countryCodeInput = countryCodeInput;
    this.header = header;
    this.helpButton = helpButton;
    this.nextButton = nextButton;
    this.phoneNumber = phoneNumber;
    this.phoneNumberContainer = phoneNumberContainer;
    this.usCanadaLabel = usCanadaLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached even when a parent is given, so bind always works on the
    // layout's own root.
    View root = inflater.inflate(R.layout.settings_two_factor_phone_enrollment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTwoFactorPhoneEnrollmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    // If header is missing, the two country-code lookups have already succeeded, but id holds
    // R.id.header when the break fires. The message therefore names header, and the later five
    // lookups are skipped.
    missingId: {
      id = R.id.country_code_container;
      // A null result means no view with this ID exists below rootView. A view with the ID but a
      // different class fails at this cast with ClassCastException, not with the message below.
      TextInputLayout countryCodeContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (countryCodeContainer == null) {
        break missingId;
      }

      id = R.id.country_code_input;
      TextInputEditText countryCodeInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (countryCodeInput == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.help_button;
      MaterialButton helpButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (helpButton == null) {
        break missingId;
      }

      id = R.id.next_button;
      BodyFooterButtonView nextButton = (BodyFooterButtonView) ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextInputEditText phoneNumber = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.phone_number_container;
      TextInputLayout phoneNumberContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberContainer == null) {
        break missingId;
      }

      id = R.id.us_canada_label;
      TextView usCanadaLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (usCanadaLabel == null) {
        break missingId;
      }

      // This throws ClassCastException if the layout's root is not a LinearLayout.
      return new SettingsTwoFactorPhoneEnrollmentFragmentBinding((LinearLayout) rootView,
          countryCodeContainer, countryCodeInput, header, helpButton, nextButton, phoneNumber,
          phoneNumberContainer, usCanadaLabel);
    }
    // Building the message needs the view's Resources, so it uses the root's own context, not a
    // separately passed one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
