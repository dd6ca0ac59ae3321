/*
 * Three sign-in recovery screens built around a recovery link: picking where the link goes, saying
 * it was sent, and waiting while an opened link is checked. Each fragment takes its view model
 * from the activity-scoped SignInViewModel that the given factory builds, so all three share one
 * instance, and each sees it only through its own interface. Taps become calls on that view model,
 * and each screen redraws from the view state it observes. Any error dialog also comes from that
 * state, and its presses and cancels come back through the dialog callbacks.
 */
package com.welnemex.grip.user.recovery

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/** Asks where the recovery link goes: to the masked email or by text to the masked phone. */
class RecoveryMagicLinkChannelSelectionFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_recovery_magic_link_channel_selection), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * The delegate yields a SignInViewModel, and this interface type accepts it only because
     * SignInViewModel implements it; the factory lambda runs only when the activity has no
     * instance yet.
     */
    private val viewModel: RecoveryMagicLinkChannelSelectionViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val email = ViewCompat.requireViewById<Button>(view, R.id.send_email)
        val phone = ViewCompat.requireViewById<Button>(view, R.id.send_text)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.progress)
        ViewCompat.requireViewById<View>(view, R.id.up).setOnSingleClickListener {
            viewModel.onRecoveryMagicLinkChannelSelectionUpClicked()
        }
        email.setOnSingleClickListener { viewModel.onRecoveryMagicLinkChannelSelectionEmailSelected() }
        phone.setOnSingleClickListener { viewModel.onRecoveryMagicLinkChannelSelectionPhoneSelected() }

        // Observed with viewLifecycleOwner, so updates stop when the view is destroyed and a
        // recreated view gets the latest state again.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.recoveryMagicLinkChannelSelectionState) {
                // A channel the lookup returned no masked value for can't be chosen.
                email.visibility = if (maskedEmail == null) View.GONE else View.VISIBLE
                // orEmpty keeps the label from reading null when there is no masked email; in that
                // case the button is hidden anyway.
                email.text = getString(R.string.recovery_magic_link_send_email, maskedEmail.orEmpty())
                phone.visibility = if (maskedPhoneNumber == null) View.GONE else View.VISIBLE
                phone.text = getString(R.string.recovery_magic_link_send_text, maskedPhoneNumber.orEmpty())
                // While a request runs, both channels are disabled, so a second tap can't start
                // another send until showingProgress clears.
                email.isEnabled = !showingProgress
                phone.isEnabled = !showingProgress
                progress.visibility = if (showingProgress) View.VISIBLE else View.GONE
                // The error dialog follows dialogError in the state under this screen's tag, and
                // its outcome returns through onDialogClicked or onDialogCancelled.
                renderConfirmationDialog(dialogError, TAG_ERROR_DIALOG)
            }
        }
    }

    /**
     * The tag is not checked, since the error dialog is the only dialog this screen renders.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onRecoveryMagicLinkChannelSelectionDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onRecoveryMagicLinkChannelSelectionDialogCancelled()
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "Tag_RecoveryMagicLinkChannelSelectionFragment_ErrorDialog"
    }
}

/** Says where the recovery link was sent; closing returns to sign-in. */
class RecoveryMagicLinkSentFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_recovery_magic_link_sent) {

    private val viewModel: RecoveryMagicLinkSentViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val message = ViewCompat.requireViewById<TextView>(view, R.id.message)
        ViewCompat.requireViewById<View>(view, R.id.close).setOnSingleClickListener {
            viewModel.onRecoveryMagicLinkSentCloseClicked()
        }
        // Only the masked value fills the placeholder of the sent message.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            message.text = getString(R.string.recovery_magic_link_sent_message, state.recoveryMagicLinkSentState.maskedValue)
        }
    }
}

/** Shown while an opened recovery link is checked; a failed check asks whether to look up again or sign in. */
class RecoveryMagicLinkVerifyFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_recovery_magic_link_verify), ViewStateConfirmationDialogFragment.Callbacks {

    private val viewModel: RecoveryMagicLinkVerifyViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val progress = ViewCompat.requireViewById<ProgressBar>(view, R.id.progress)
        // This screen has no buttons: it shows progress during the check and the error dialog if
        // the check fails.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.recoveryMagicLinkVerifyState) {
                progress.visibility = if (showingProgress) View.VISIBLE else View.GONE
                renderConfirmationDialog(dialogError, TAG_ERROR_DIALOG)
            }
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onRecoveryMagicLinkVerifyDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onRecoveryMagicLinkVerifyDialogCancelled()
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "Tag_RecoveryMagicLinkVerifyFragment_ErrorDialog"
    }
}
