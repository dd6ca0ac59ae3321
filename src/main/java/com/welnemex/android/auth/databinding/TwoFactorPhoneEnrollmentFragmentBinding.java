/*
 * Binds the phone-number entry screen of two-factor enrollment to final fields. The screen is a
 * scroll view with country-code and phone-number text inputs inside their TextInputLayout
 * containers, a label, a header, an error banner, a help button and a next button. inflate creates
 * the root view, and bind finds the nine children by ID in field order before the private
 * constructor stores them. The first child that cannot be found stops binding with a
 * NullPointerException naming its resource, so callers get either a complete binding or none.
 */
package com.welnemex.android.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.auth.R;
import com.welnemex.android.common.ui.widget.BodyFooterButtonView;
import com.welnemex.android.signin.view.SignInErrorView;
import com.welnemex.android.signin.view.SignInHeaderView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * A view binding for the two_factor_phone_enrollment_fragment layout.
 */
public final class TwoFactorPhoneEnrollmentFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ScrollView, so the layout's root element must be
   * one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each text field is bound twice, as its TextInputLayout wrapper and as its inner
   * TextInputEditText, so wrapper-level settings such as hints or errors and the typed text are
   * reached through different fields.
   */
  @NonNull
  public final TextInputLayout countryCodeContainer;

  @NonNull
  public final TextInputEditText countryCodeInput;

  @NonNull
  public final SignInErrorView errorBanner;

  @NonNull
  public final SignInHeaderView header;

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
   * Called only from bind once every view has been found; it stores the references without further
   * checks.
   */
  private TwoFactorPhoneEnrollmentFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextInputLayout countryCodeContainer,
      @NonNull TextInputEditText countryCodeInput,
      @NonNull SignInErrorView errorBanner, @NonNull SignInHeaderView header,
      @NonNull MaterialButton helpButton, @NonNull BodyFooterButtonView nextButton,
      @NonNull TextInputEditText phoneNumber,
      @NonNull TextInputLayout phoneNumberContainer, @NonNull TextView usCanadaLabel) {
    this.rootView = rootView;
    this.countryCodeContainer = countryCodeContainer;
    this.countryCodeInput = countryCodeInput;
    this.errorBanner = errorBanner;
    this.header = header;
    this.helpButton = helpButton;
    this.nextButton = nextButton;
    this.phoneNumber = phoneNumber;
    this.phoneNumberContainer = phoneNumberContainer;
    this.usCanadaLabel = usCanadaLabel;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params; when attachToParent is
    // true, the parent is dereferenced next, so it must be non-null then.
    View root = inflater.inflate(R.layout.two_factor_phone_enrollment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorPhoneEnrollmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it names the view that failed. With
    // country_code_container found and country_code_input absent, the error names the country-code
    // input resource.
    missingId: {
      id = R.id.country_code_container;

      // A view found under this ID but of another class throws ClassCastException here rather than
      // reaching the missing-view message.
      TextInputLayout countryCodeContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (countryCodeContainer == null) {
        break missingId;
      }

      id = R.id.country_code_input;
      TextInputEditText countryCodeInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (countryCodeInput == null) {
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

      // The root is cast rather than searched for, so a non-ScrollView root fails here with
      // ClassCastException after all children were found.
      return new TwoFactorPhoneEnrollmentFragmentBinding((ScrollView) rootView,
          countryCodeContainer, countryCodeInput, errorBanner, header, helpButton, nextButton,
          phoneNumber, phoneNumberContainer, usCanadaLabel);
    }
    // Turns the integer ID left by the break into its resource name so the message identifies the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
