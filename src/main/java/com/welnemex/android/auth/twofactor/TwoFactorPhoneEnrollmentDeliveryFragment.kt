/*
 * Lets the user pick whether a phone-enrollment code is sent by text or by phone call, and
 * forwards every tap on this screen to a view model. The view model is built from the fragment's
 * parcelable arguments. It then drives the screen through four streams: view state, which render
 * applies to the bindings; a phone number to dial; navigation; and an unauthorized-user event
 * handed to the host activity. Confirmation-dialog button presses and cancels come back through
 * the dialog callbacks and go to the view model.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.welnemex.android.auth.R
import com.welnemex.android.auth.databinding.TwoFactorPhoneEnrollmentDeliveryFragmentBinding
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorPhoneEnrollmentDeliveryViewState
import com.welnemex.android.common.navigation.LazyValueHolder
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment

/**
 * The constructor takes a parameter, so the default FragmentFactory cannot build this fragment; a
 * custom factory must supply the view-model factory.
 */
class TwoFactorPhoneEnrollmentDeliveryFragment(factory: TwoFactorPhoneEnrollmentDeliveryViewModel.Factory) :
    Fragment(R.layout.two_factor_phone_enrollment_delivery_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    private val views by viewBindings(TwoFactorPhoneEnrollmentDeliveryFragmentBinding::bind)

    companion object {
        const val CONFIRMATION_DIALOG = "confirmationDialog"
    }

    /**
     * The safe cast yields null if the bundle lacks these Args, and the !! then throws, so the
     * destination must always be opened with this key set.
     */
    val args by LazyValueHolder {
        (requireArguments().getParcelable<Parcelable>("KEY_PARCELABLE_BUNDLE_ARGS")
            as? TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.Args)!!
    }

    /**
     * The factory runs only when this fragment's ViewModelStore has no instance yet, so later
     * argument changes do not reach an existing view model.
     */
    private val viewModel: TwoFactorPhoneEnrollmentDeliveryViewModel by viewModels {
        factory.create(args.enrollmentId, args.phoneNumber, args.verificationType, args.entryPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.apply {
            header.setOnNavigateUpListener(viewModel::onUpClicked)
            header.setUpEnabled(true)

            textMessageContainer.setOnClickListener { viewModel.onTextClicked() }
            phoneCallContainer.setOnClickListener { viewModel.onPhoneCallClicked() }
            smsTermsButton.setOnClickListener { viewModel.onSmsTermsClicked() }
            privacyPolicyButton.setOnClickListener { viewModel.onPrivacyPolicyClicked() }
            sendCodeButton.setOnButtonClickListener { viewModel.onSendCodeClicked() }
            helpButton.setOnClickListener { viewModel.onHelpClicked() }
        }

        // Each emitted number is passed to the dialer helper as is.
        viewModel.callInstitution.observe(viewLifecycleOwner, Observer { number ->
            requireContext().callPhoneNumber(number)
        })

        // Observers are tied to viewLifecycleOwner, so they stop once the view and its bindings
        // are destroyed.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            render(state)
        })

        viewModel.navigation.observeWith(this)
        // A host activity that implements neither callback ignores the event.
        viewModel.navigateOnUnauthorizedUserError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
                ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    /**
     * Every emission re-applies the whole state, so rendering the same state twice leaves the
     * screen unchanged.
     */
    private fun render(state: TwoFactorPhoneEnrollmentDeliveryViewState) {
        views.apply {
            textSelectedButton.isChecked = state.isTextSelected
            callSelectedButton.isChecked = state.isPhoneCallSelected
            sendCodeButton.isButtonEnabled = state.isNextEnabled

            // showErrorBanner holds a string resource id; null hides the banner, and a non-null id
            // is resolved with getString before being shown.
            errorBanner.isVisible = state.showErrorBanner != null
            state.showErrorBanner?.let { errorBanner.showError(getString(it)) }
            // A null dialog state dismisses any dialog currently shown
            this@TwoFactorPhoneEnrollmentDeliveryFragment.renderConfirmationDialog(state.dialog?.second, CONFIRMATION_DIALOG)
        }
    }

    /**
     * The tag is ignored because this fragment shows dialogs only under CONFIRMATION_DIALOG.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    override fun onResume() {
        super.onResume()
    }
}
