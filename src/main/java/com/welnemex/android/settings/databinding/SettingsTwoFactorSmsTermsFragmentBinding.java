/*
 * Wraps a screen whose root is a ScrollView with one required text view in a typed holder.
 * Inflation hands the root to bind, which looks up that single child. If the child is absent, bind
 * throws NullPointerException naming its ID.
 */
package com.welnemex.android.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welnemex.android.settings.R;

public final class SettingsTwoFactorSmsTermsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView smsTerms;

  private SettingsTwoFactorSmsTermsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull TextView smsTerms) {
    this.rootView = rootView;
    this.smsTerms = smsTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsTwoFactorSmsTermsFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsTwoFactorSmsTermsFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached, so bind receives the ScrollView itself rather than the
    // parent.
    View root = inflater.inflate(R.layout.settings_two_factor_sms_terms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsTwoFactorSmsTermsFragmentBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block; the check and the error are written
    // inline, and the message text follows the same format as the other bindings.
    int id = R.id.sms_terms;
    TextView smsTerms = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (smsTerms == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast throws ClassCastException if the layout's root is not a ScrollView.
    return new SettingsTwoFactorSmsTermsFragmentBinding((ScrollView) rootView, smsTerms);
  }
}
