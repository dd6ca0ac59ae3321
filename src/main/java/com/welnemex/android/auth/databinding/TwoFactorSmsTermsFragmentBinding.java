/*
 * Binds the SMS terms screen, a scroll view with a header and a text view for the terms, to typed
 * final fields. inflate produces the root, and bind finds both children by ID, header first. The
 * instance is built only when both children are present; otherwise bind throws a
 * NullPointerException naming the absent one.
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
import com.welnemex.android.signin.view.SignInHeaderView;

/**
 * A view binding for the two_factor_sms_terms_fragment layout.
 */
public final class TwoFactorSmsTermsFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's root to be a ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SignInHeaderView header;

  @NonNull
  public final TextView smsTerms;

  private TwoFactorSmsTermsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull SignInHeaderView header, @NonNull TextView smsTerms) {
    this.rootView = rootView;
    this.header = header;
    this.smsTerms = smsTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoFactorSmsTermsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TwoFactorSmsTermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; any requested attaching happens next
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.two_factor_sms_terms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoFactorSmsTermsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // If header is found but sms_terms is not, id holds R.id.sms_terms when the break reaches the
    // throw, so the message names that view.
    missingId: {
      id = R.id.header;
      SignInHeaderView header = (SignInHeaderView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.sms_terms;
      TextView smsTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (smsTerms == null) {
        break missingId;
      }

      return new TwoFactorSmsTermsFragmentBinding((ScrollView) rootView, header, smsTerms);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
