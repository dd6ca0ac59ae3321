/*
 * Shows a static SMS terms screen for two-factor setup, filling its header and body with the
 * institution name from the fragment arguments. Navigating up goes back through a
 * NavigationLiveEvent owned by the fragment itself, with no view model.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.welnemex.android.auth.R
import com.welnemex.android.auth.databinding.TwoFactorSmsTermsFragmentBinding
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.setText
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent

class TwoFactorSmsTermsFragment : Fragment(R.layout.two_factor_sms_terms_fragment) {

  private val views: TwoFactorSmsTermsFragmentBinding by viewBindings(TwoFactorSmsTermsFragmentBinding::bind)

  /**
   * Read lazily on first use; the arguments must hold an Args parcelable under this key, otherwise
   * the cast yields null and the !! throws.
   */
  private val args: TwoFactorDestinations.TwoFactorSmsTerms.Args by LazyValueHolder {
    (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS") as? TwoFactorDestinations.TwoFactorSmsTerms.Args)!!
  }

  private val navigation = NavigationLiveEvent()

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    views.header.setOnNavigateUpListener { navigation.navigateBack() }
    views.header.setUpEnabled(true)
    views.header.titleView.setText(StringProvider.stringProviderForResource(R.string.sms_terms))
    // The institution name is formatted into both the subheading and the full terms text below.
    views.header.subTextView.setText(StringProvider.stringProviderForResource(R.string.jack_henry_digital_subheading, args.institutionName))
    views.smsTerms.text = getString(R.string.sms_full_terms, args.institutionName)

    // The back-navigation listener above only posts to this event; the fragment acts on it only
    // once observation starts here.
    navigation.observeWith(this)
  }
}
