/*
 * Holds the two screens where a two-factor code is entered: one for codes that are sent out and
 * one for authenticator apps or Symantec VIP devices. Each screen sends edits and taps to its view
 * model and redraws from the view state. A completed sign-in leaves through setFragmentResult
 * under RESULT_KEY, carrying either the username under USERNAME or an existing user's id as a
 * string under EXISTING_USER_ID. Dialog buttons and cancels return to the view model, and
 * high-risk and unauthorized events go to the host activity through callback interfaces.
 */
package com.welnemex.android.auth.twofactor

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.TwoFactorExternalAuthenticatorViewModel
import com.welnemex.android.auth.twofactor.presentation.TwoFactorVerificationViewModel
import com.welnemex.android.common.navigation.parcelableArgs
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setTextIfChanged

/**
 * The code a two-factor step ends with. A signed-in result goes to the host as the fragment result
 * [RESULT_KEY]: the username, or the local id of a user already on this device.
 */
class TwoFactorVerificationFragment(
    factory: TwoFactorVerificationViewModel.Factory,
) : Fragment(R.layout.two_factor_verification_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Only enrollmentId, type, deliveryMethod and entryPoint reach the view model; the other
     * arguments stay unused here.
     */
    private val args: TwoFactorDestinations.TwoFactorVerificationScreen.Args by parcelableArgs()

    private val viewModel: TwoFactorVerificationViewModel by viewModels {
        factory.create(args.enrollmentId, args.type, args.deliveryMethod, args.entryPoint)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val code = ViewCompat.requireViewById<EditText>(view, R.id.two_factor_verification_code)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_verification_error)
        val verify = ViewCompat.requireViewById<Button>(view, R.id.two_factor_verification_verify)
        val tryAnotherWay = ViewCompat.requireViewById<Button>(view, R.id.two_factor_verification_try_another_way)
        // Every edit is sent to the view model, which returns it through verificationCode in the
        // state.
        code.addAfterTextChangedListenerWithString(viewModel::setVerificationCode)
        verify.setOnClickListener { viewModel.onVerifyClicked() }
        tryAnotherWay.setOnClickListener { viewModel.tryAnotherWay() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_verification_resend).setOnClickListener { viewModel.onResendCodeClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            code.setTextIfChanged(state.verificationCode)
            verify.isEnabled = state.isVerifyEnabled
            // Shown only for a returning user who has more delivery methods; during enrollment it
            // stays hidden even when more methods exist.
            tryAnotherWay.isVisible = state.hasAdditionalDeliveryMethods && state.entryPoint == TwoFactorEntryPoint.RETURNING_USER
            error.isVisible = state.errorBanner != null
            state.errorBanner?.let(error::setText)
            // The dialog pair's second element is rendered under CONFIRMATION_DIALOG, the tag the
            // other two-factor screens also pass.
            renderConfirmationDialog(state.dialog?.second, CONFIRMATION_DIALOG)
        }
        viewModel.navigation.observeWith(this)
        // The toast text is resolved with the current context each time it is shown.
        viewModel.resendToast.observeNonNull(viewLifecycleOwner) {
            Toast.makeText(requireContext(), it.provideString(requireContext()), Toast.LENGTH_SHORT).show()
        }
        // A username result and an existing-user result share RESULT_KEY, so the host tells them
        // apart by which bundle key is present.
        viewModel.verificationComplete.observe(viewLifecycleOwner) { setFragmentResult(RESULT_KEY, bundleOf(USERNAME to it)) }
        viewModel.existingUserFound.observeNonNull(viewLifecycleOwner) {
            // The id is stored as a string, so the host always reads a String under
            // EXISTING_USER_ID, whatever the id's own type.
            setFragmentResult(RESULT_KEY, bundleOf(EXISTING_USER_ID to it.toString()))
        }
        viewModel.navigateOnHighRiskError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorNeedsHighRiskAuth()
        }
        viewModel.navigateOnUnauthorizedUserError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
                ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()

    /**
     * These keys are shared with the other two-factor screens, which refer to them through this
     * class.
     */
    companion object {
        const val CONFIRMATION_DIALOG = "confirmationDialog"
        const val RESULT_KEY = "twoFactorVerification"
        const val USERNAME = "username"
        const val EXISTING_USER_ID = "existingUserId"
    }
}

/** The code of an authenticator app or a Symantec VIP device; the app's key is shown on enrollment. */
class TwoFactorExternalAuthenticatorVerificationFragment(
    factory: TwoFactorExternalAuthenticatorViewModel.Factory,
) : Fragment(R.layout.two_factor_external_authenticator_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    private val args: TwoFactorDestinations.TwoFactorAuthenticatorAppVerification.Args by parcelableArgs()

    /**
     * The whole argument object is passed, so this view model can read the enrollment id, the
     * nickname, the Symantec flag and the entry point itself.
     */
    private val viewModel: TwoFactorExternalAuthenticatorViewModel by viewModels { factory.create(args) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_app_title)
        val subtext = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_app_subtext)
        val authCode = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_app_code)
        val code = ViewCompat.requireViewById<EditText>(view, R.id.two_factor_verification_code)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.two_factor_verification_error)
        val verify = ViewCompat.requireViewById<Button>(view, R.id.two_factor_verification_verify)
        val tryAnotherWay = ViewCompat.requireViewById<Button>(view, R.id.two_factor_verification_try_another_way)
        // The field cleared after a wrong code echoes back here; only the user's own edits clear its message.
        code.addAfterTextChangedListenerWithString { if (it != viewModel.viewState.value.verificationCode) viewModel.setVerificationCode(it) }
        verify.setOnClickListener { viewModel.onVerifyClicked() }
        tryAnotherWay.setOnClickListener { viewModel.tryAnotherWay() }
        ViewCompat.requireViewById<Button>(view, R.id.two_factor_step_help).setOnClickListener { viewModel.onHelpClicked() }

        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            title.setText(state.title)
            title.setCompoundDrawablesWithIntrinsicBounds(state.icon, 0, 0, 0)
            // A null subtext clears the text.
            subtext.text = state.subtext?.provideString(requireContext())
            // The code is hidden unless shouldDisplayCode is true, but its text is updated either
            // way.
            authCode.isVisible = state.shouldDisplayCode
            authCode.text = state.displayAuthCode
            code.setTextIfChanged(state.verificationCode)
            // Verify stays disabled while a request is loading, even when the code itself is
            // acceptable.
            verify.isEnabled = state.isVerifyEnabled && !state.loading
            tryAnotherWay.isVisible = state.shouldShowTryAnotherWay
            // The banner is hidden when showErrorBanner is null, and it keeps its old text.
            error.isVisible = state.showErrorBanner != null
            state.showErrorBanner?.let(error::setText)
            renderConfirmationDialog(state.dialog?.second, TwoFactorVerificationFragment.CONFIRMATION_DIALOG)
        }
        viewModel.navigation.observeWith(this)
        viewModel.callInstitution.observeNonNull(viewLifecycleOwner) { requireContext().callPhoneNumber(it) }
        // Sends the same result key and username entry as TwoFactorVerificationFragment, so the
        // host handles both screens the same way.
        viewModel.verificationComplete.observe(viewLifecycleOwner) {
            setFragmentResult(TwoFactorVerificationFragment.RESULT_KEY, bundleOf(TwoFactorVerificationFragment.USERNAME to it))
        }
        viewModel.existingUserFound.observeNonNull(viewLifecycleOwner) {
            // As on the code screen, the existing user's id is sent as a string.
            setFragmentResult(TwoFactorVerificationFragment.RESULT_KEY, bundleOf(TwoFactorVerificationFragment.EXISTING_USER_ID to it.toString()))
        }
        viewModel.navigateOnHighRiskError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorNeedsHighRiskAuth()
        }
        viewModel.navigateOnUnauthorizedUserError.observe(viewLifecycleOwner) {
            (requireActivity() as? SignInTwoFactorVerificationCallbacks)?.onTwoFactorUserUnAuthorized()
                ?: (requireActivity() as? TwoFactorUnauthorizedUserCallback)?.onTwoFactorUnauthorizedUser()
        }
    }

    /**
     * The tag is ignored, so every dialog on this screen reports to the same view model methods.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onDialogCancelled()
}
