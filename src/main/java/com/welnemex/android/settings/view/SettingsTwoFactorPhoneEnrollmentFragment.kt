package com.welnemex.android.settings.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.auth.twofactor.TwoFactorUnauthorizedUserCallback
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationIcon
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarConfiguration
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setTextIfChanged
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.highrisk.navigation.HighRiskDestinations
import com.welnemex.android.settings.R
import com.welnemex.android.settings.databinding.SettingsTwoFactorPhoneEnrollmentFragmentBinding
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentViewModel
import com.welnemex.android.settings.presentation.security.SettingsTwoFactorPhoneEnrollmentViewState

/**
 * The phone number step of two-factor phone enrollment from the security settings.
 */
class SettingsTwoFactorPhoneEnrollmentFragment(
    factory: SettingsTwoFactorPhoneEnrollmentViewModel.Factory,
) : Fragment(R.layout.settings_two_factor_phone_enrollment_fragment),
    ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings { SettingsTwoFactorPhoneEnrollmentFragmentBinding.bind(it) }

    private val viewModel: SettingsTwoFactorPhoneEnrollmentViewModel by viewModels { factory.create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.countryCodeInput.addAfterTextChangedListenerWithString(viewModel::onCountryCodeEntered)
        views.phoneNumber.addAfterTextChangedListenerWithString(viewModel::onPhoneEntered)
        views.nextButton.setOnButtonClickListener { viewModel.onNextClicked() }
        views.helpButton.setOnClickListener { viewModel.onHelpClicked() }

        viewModel.callInstitution.observe(viewLifecycleOwner) {
            requireContext().callPhoneNumber(it)
        }
        viewModel.viewState.observe(viewLifecycleOwner, ::render)
        viewModel.navigation.observeWith(this)
        viewModel.navigateToHighRisk.observe(viewLifecycleOwner) {
            findNavController().navigate(
                SettingsDestinations.TwoFactorPhoneEnrollment.toHighRisk,
                HighRiskDestinations.Authorization.Args(SettingsDestinations.TwoFactorPhoneEnrollment.id).toBundle(),
            )
        }
        viewModel.navigateToUnauthorizedUser.observe(viewLifecycleOwner) {
            (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    private fun render(viewState: SettingsTwoFactorPhoneEnrollmentViewState) {
        views.countryCodeInput.setTextIfChanged(viewState.countryCode)
        views.phoneNumber.setTextIfChangedAndSetCursorAtEnd(viewState.displayPhoneNumber)
        views.usCanadaLabel.visibility = if (viewState.shouldShowUsCanadaText) View.VISIBLE else View.GONE
        views.nextButton.isButtonEnabled = viewState.isNextEnabled
        views.nextButton.showProgress(viewState.isLoading)

        renderConfirmationDialog(viewState.dialog?.second, CONFIRMATION_DIALOG)
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    override fun onResume() {
        super.onResume()
        (requireActivity() as ToolbarCallbacks).toolbarViewModel.updateToolbarConfiguration(
            ToolbarConfiguration.Standard(
                title = com.welnemex.android.auth.R.string.setup.asStringProvider(),
                navigationIcon = NavigationIcon.UpArrow,
            )
        )
    }

    companion object {
        const val CONFIRMATION_DIALOG = "confirmationDialog"
    }
}
