/*
 * Renders the password re-entry screen from InternalHighRiskAuthorizationViewModel and forwards
 * input, back presses and dialog clicks to it. Each viewState fills the fields and drives the
 * progress and confirmation dialogs. The view model's one-off events either dial the institution
 * or end the flow. The check runs once, on first creation. The whole view stays hidden until the
 * step reaches EnterCredentials.
 */
package com.welnemex.android.highrisk.ui.view

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.welnemex.android.auth.R
import com.welnemex.android.common.ui.addAfterTextChangedListenerWithString
import com.welnemex.android.common.ui.callPhoneNumber
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.renderProgressDialog
import com.welnemex.android.common.ui.setTextIfChanged
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationStep
import com.welnemex.android.highrisk.ui.presentation.HighRiskAuthorizationViewState
import com.welnemex.android.highrisk.ui.presentation.InternalHighRiskAuthorizationViewModel

/**
 * Asks the signed-in user for his password again before a sensitive change. The outcome is sent
 * as a fragment result under [REQUEST_KEY], and the screen leaves the back stack.
 */
class HighRiskAuthorizationFragment(
    private val viewModelFactory: InternalHighRiskAuthorizationViewModel.Factory,
) : Fragment(R.layout.high_risk_authorization_fragment), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Scoped to this fragment and built by the injected factory.
     */
    private val viewModel: InternalHighRiskAuthorizationViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation. After recreation the retained view model still holds the
        // step it reached, so the check is not repeated.
        if (savedInstanceState == null) viewModel.checkHighRiskAuthorization()
        // Back presses go to the view model instead of leaving directly. The callback is tied to
        // this fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this) { viewModel.onBackPressed() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val username = ViewCompat.requireViewById<TextView>(view, R.id.high_risk_username)
        val password = ViewCompat.requireViewById<EditText>(view, R.id.high_risk_password)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.high_risk_error)
        val submit = ViewCompat.requireViewById<Button>(view, R.id.high_risk_submit)

        // The field cleared after a wrong password echoes back here; only the user's own edits clear its message.
        password.addAfterTextChangedListenerWithString { if (it != viewModel.viewState.value.password) viewModel.onUpdatePassword(it) }
        submit.setOnClickListener { viewModel.requestHighRiskAuthorization() }

        // Renders every field from each state. The whole view is hidden while the step is
        // Checking, so only the progress dialog is visible then.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.isVisible = state.step == HighRiskAuthorizationStep.EnterCredentials
            username.text = state.username
            password.setTextIfChanged(state.password)
            submit.isEnabled = state.requestButtonEnabled
            error.isVisible = state.errorMessage != null
            error.text = state.errorMessage?.provideString(requireContext())
            // When nothing should show, these calls receive a null loading message and
            // DialogType.NONE mapped to null.
            renderProgressDialog(state.loadingDialogMessage, PROGRESS_TAG)
            renderConfirmationDialog(state.dialogType.toDialog(), DIALOG_TAG)
        }
        viewModel.callInstitution.observeNonNull(viewLifecycleOwner) { requireContext().callPhoneNumber(it) }
        // The result travels as its name string under RESULT_KEY, so the listener maps it back
        // itself. The fragment then pops itself off the back stack.
        viewModel.authorizationResult.observeNonNull(viewLifecycleOwner) { result ->
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to result.name))
            findNavController().popBackStack()
        }
    }

    /**
     * NONE maps to null, so no dialog is shown. ERROR shows a generic message with an OK button.
     * ACCOUNT_LOCKED makes calling the institution its positive button.
     */
    private fun HighRiskAuthorizationViewState.DialogType.toDialog(): ConfirmationDialogViewState? = when (this) {
        HighRiskAuthorizationViewState.DialogType.NONE -> null
        HighRiskAuthorizationViewState.DialogType.ERROR -> ConfirmationDialogViewState(
            message = R.string.oops_something_went_wrong_on_our_end_please_try_again_later.asStringProvider(),
            positiveButton = R.string.ok.asStringProvider(),
        )
        HighRiskAuthorizationViewState.DialogType.ACCOUNT_LOCKED -> ConfirmationDialogViewState(
            title = R.string.high_risk_account_locked_title.asStringProvider(),
            message = R.string.high_risk_account_locked_message.asStringProvider(),
            positiveButton = R.string.high_risk_call_institution.asStringProvider(),
        )
    }

    /**
     * Only the positive button counts as acceptance; any other button is handled the same as
     * cancelling the dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        if (type == DialogButton.POSITIVE) viewModel.onDialogPositiveClicked() else viewModel.onDialogCancelled()
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onDialogCancelled()
    }

    /**
     * REQUEST_KEY and RESULT_KEY are public for the screen that listens for the result. The two
     * tags identify this fragment's progress and confirmation dialogs.
     */
    companion object {
        const val REQUEST_KEY = "highRiskAuthorization"
        const val RESULT_KEY = "result"
        private const val PROGRESS_TAG = "highRiskProgress"
        private const val DIALOG_TAG = "highRiskDialog"
    }
}
