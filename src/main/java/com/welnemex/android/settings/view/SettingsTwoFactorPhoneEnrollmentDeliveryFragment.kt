/*
 * Lets the user choose text message or phone call as the way a code is delivered, then send it,
 * passing every click to a view model built from the navigation arguments. The view model drives
 * the screen back through observed streams: view state sets the two toggles, the send button and a
 * confirmation dialog, while other streams start a phone call, navigate or report an unauthorized
 * user. Dialog clicks and cancels come back through the dialog callbacks interface and go straight
 * to the view model.
 */
package com.welnemex.android.settings.view

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.welnemex.android.auth.twofactor.TwoFactorUnauthorizedUserCallback
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.settings.R
import com.welnemex.android.settings.databinding.SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentDeliveryViewState

class SettingsTwoFactorPhoneEnrollmentDeliveryFragment(
    factory: SettingsTwoFactorPhoneEnrollmentDeliveryViewModel.Factory,
) : Fragment(R.layout.settings_two_factor_phone_enrollment_delivery_fragment),
    ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings { SettingsTwoFactorPhoneEnrollmentDeliveryFragmentBinding.bind(it) }

    // Navigation arguments are stored as a parcelable in the fragment's arguments bundle
    private val args: SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.Args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
            as? SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.Args)!!
    }

    /**
     * The factory runs only when the view model does not yet exist for this fragment, so the
     * arguments are read once per instance, on first use in onViewCreated.
     */
    private val viewModel: SettingsTwoFactorPhoneEnrollmentDeliveryViewModel by viewModels {
        factory.create(args.enrollmentId, args.phoneNumber, args.countryCode, args.verificationType)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.textMessageContainer.setOnClickListener { viewModel.onTextClicked() }
        views.phoneCallContainer.setOnClickListener { viewModel.onPhoneClicked() }
        views.smsTermsButton.setOnClickListener { viewModel.onSmsTermsClicked() }
        views.privacyPolicyButton.setOnClickListener { viewModel.onPrivacyPolicyClicked() }
        views.sendCodeButton.setOnButtonClickListener { viewModel.onSendCodeClicked() }

        views.helpButton.setOnClickListener { viewModel.onHelpClicked() }

        // Each emitted value is a number to dial, handed to the context's phone call helper.
        viewModel.callInstitution.observe(viewLifecycleOwner) {
            requireContext().callPhoneNumber(it)
        }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)

        // The cast is a safe one, so a host activity without this callback ignores the error.
        viewModel.handleAuthenticationError.observe(viewLifecycleOwner) {
            (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    /**
     * Only writes widget state from the given view state, so it can run again on every emission.
     */
    private fun render(viewState: SettingsTwoFactorPhoneEnrollmentDeliveryViewState) {
        views.textSelectedButton.isChecked = viewState.isTextSelected
        views.callSelectedButton.isChecked = viewState.isPhoneCallSelected
        views.sendCodeButton.isButtonEnabled = viewState.isNextEnabled

        // Passes the dialog's second element, or null when there is no dialog, under one fixed
        // tag.
        renderConfirmationDialog(viewState.dialog?.second, CONFIRMATION_DIALOG)
    }

    /**
     * The tag is ignored because this screen shows only one dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = com.welnemex.android.auth.R.string.setup.asStringProvider(),
                navigationIcon = NavigationIcon.UpArrow
            )
        )
    }

    companion object {
        const val CONFIRMATION_DIALOG = "confirmationDialog"
    }
}
