/*
 * Shows the SMS terms screen for two-factor settings. When the view is created, it reads the
 * navigation arguments, sets the host activity's toolbar to a titled screen with an up arrow, and
 * fills the terms text. Both the subtitle and the terms text include the institution name from
 * those arguments.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.settings.R
import com.welnemex.android.settings.databinding.SettingsTwoFactorSmsTermsFragmentBinding
import com.welnemex.android.settings.navigation.SettingsDestinations

class SettingsTwoFactorSmsTermsFragment : Fragment(R.layout.settings_two_factor_sms_terms_fragment) {
    private val views: SettingsTwoFactorSmsTermsFragmentBinding by viewBindings(SettingsTwoFactorSmsTermsFragmentBinding::bind)
    /**
     * Read lazily on first use, after the fragment has arguments. If the bundle lacks the key or
     * holds another type, the safe cast gives null and the !! throws.
     */
    private val args by LazyValueHolder<SettingsDestinations.TwoFactorSmsTerms.Args> {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS") as? SettingsDestinations.TwoFactorSmsTerms.Args)!!
    }

    /**
     * The cast throws unless the host activity implements ToolbarCallbacks.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = StringProvider.stringProviderForResource(R.string.sms_terms),
                subTitle = StringProvider.stringProviderForString(
                    getString(
                        R.string.jack_henry_digital_subheading,
                        args.institutionName
                    )
                ),
                navigationIcon = NavigationIcon.UpArrow
            )
        )
        // The terms string comes from the auth module's resources, not this module's R.
        views.smsTerms.text = getString(com.welnemex.android.auth.R.string.sms_full_terms, args.institutionName)
    }
}
