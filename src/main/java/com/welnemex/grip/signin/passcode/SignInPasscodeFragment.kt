/*
 * Draws the passcode screen from the shared sign-in view model and sends key presses and dialog
 * results back to it. A ten-button keypad is built in code, digits 1 to 9 and then 0. On each
 * render the fragment picks the title and the filled dots from whichever entry the current step is
 * filling, shows or hides the error, and shows the biometrics offer as a confirmation dialog while
 * showBiometricAuthPrompt is set. The fragment keeps no passcode of its own: every digit goes
 * straight to onDigitEntered.
 */
package com.welnemex.grip.signin.passcode

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.GridLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/**
 * The four-digit passcode, entered twice on a keypad, then the offer to unlock with biometrics.
 * The offer is a dialog: accepting turns biometric unlock on, declining goes on without it.
 */
class SignInPasscodeFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_passcode), ViewStateConfirmationDialogFragment.Callbacks {

    private val viewModel: SignInPasscodeViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = ViewCompat.requireViewById<TextView>(view, R.id.title)
        val dots = ViewCompat.requireViewById<TextView>(view, R.id.dots)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val keypad = ViewCompat.requireViewById<GridLayout>(view, R.id.keypad)
        (1..9).plus(0).forEach { digit ->
            keypad.addView(Button(requireContext()).apply {
                text = digit.toString()
                // The lambda captures this button's own digit, so pressing the 0 button sends 0.
                setOnClickListener { viewModel.onDigitEntered(digit) }
            })
        }
        ViewCompat.requireViewById<View>(view, R.id.backspace).setOnSingleClickListener { viewModel.onBackspaceClicked() }
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.passcodeState) {
                val confirming = step == SignInPasscodeModelState.PasscodeStep.CONFIRMATION
                title.setText(if (confirming) R.string.passcode_confirm_title else R.string.passcode_create_title)
                // Draws one filled dot per digit of the active entry and pads with hollow dots to
                // four, so "12" shows as ●●○○. padEnd adds nothing once the length reaches four.
                dots.text = "●".repeat((if (confirming) confirmedPasscode else initialPasscode).length).padEnd(4, '○')
                val message = this.error?.provideString(requireContext())
                error.text = message
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                // The shared biometricPrompt is passed only while showBiometricAuthPrompt is true,
                // and null is passed otherwise.
                renderConfirmationDialog(if (showBiometricAuthPrompt) biometricPrompt else null, TAG_BIOMETRICS)
            }
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        // Any button other than the positive one, such as the negative "not now" button, counts as
        // declining.
        if (type == DialogButton.POSITIVE) viewModel.onBiometricAuthEnabled() else viewModel.onBiometricPromptDismissed()
    }

    /**
     * The prompt is cancelable, and cancelling it is handled the same as declining.
     */
    override fun onDialogCancelled(tag: String?) = viewModel.onBiometricPromptDismissed()

    companion object {
        private const val TAG_BIOMETRICS = "Tag_SignInPasscodeFragment_Biometrics"

        // Built once in the companion and reused on every render. It has no title, only a message
        // and two buttons.
        private val biometricPrompt = ConfirmationDialogViewState(
            cancelable = true,
            message = stringProviderForResource(R.string.passcode_biometrics_prompt),
            positiveButton = stringProviderForResource(R.string.passcode_biometrics_enable),
            negativeButton = stringProviderForResource(R.string.passcode_biometrics_not_now),
        )
    }
}
