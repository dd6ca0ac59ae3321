/*
 * Draws the new-password form from the shared sign-in view model and sends typing, rule toggling,
 * error taps and submit back to it. Each render sets the error line first and then branches on the
 * state. Loading disables the field and the button. Editing enables the field by the submitting
 * flag, enables the button by the rule checks, and lists the password rules. The submit check
 * depends on the current step: a reset during recovery uses its own check, and any other step uses
 * the general one.
 */
package com.welnemex.grip.signin.password

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInStep

/** The new password, checked against the rules while typing; used for a forced change and for a reset. */
class SignInPasswordManagementFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_password_management) {

    /**
     * Held as the full SignInViewModel because the render also reads state.step, which the
     * password view state alone does not carry.
     */
    private val signInViewModel: SignInViewModel by activityViewModels { viewModelFactory().create() }
    /**
     * A getter rather than a second delegate, so it reads the same activity-scoped view model each
     * time.
     */
    private val viewModel: SignInPasswordManagementViewModel get() = signInViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newPassword = ViewCompat.requireViewById<EditText>(view, R.id.new_password)
        val rules = ViewCompat.requireViewById<TextView>(view, R.id.rules)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val submit = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.submit)
        // Every text change is sent to the view model, and the Editing branch writes the state's
        // newPassword back into the field.
        newPassword.addAfterTextChangedListener { viewModel.onNewPasswordUpdated(it.toString()) }
        ViewCompat.requireViewById<View>(view, R.id.rules_toggle).setOnSingleClickListener { viewModel.onPasswordRulesToggled() }
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        submit.setOnButtonClickListener { viewModel.onSubmitPasswordClicked() }
        signInViewModel.viewState.observe(viewLifecycleOwner) { state ->
            val passwordState = state.passwordManagementState
            val message = passwordState.error?.provideString(requireContext())
            error.text = message
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            when (passwordState) {
                is PasswordManagementViewState.Loading -> {
                    newPassword.isEnabled = false
                    submit.isButtonEnabled = false
                    // While loading, the spinner shows only when the rules are being fetched.
                    submit.showProgress(passwordState.fetchingRules)
                }
                is PasswordManagementViewState.Editing -> {
                    newPassword.isEnabled = !passwordState.submitting
                    newPassword.setTextIfChangedAndSetCursorAtEnd(passwordState.newPassword)
                    // A rule the new password breaks is marked; the list shows while toggled open or while a rule is broken.
                    rules.text = passwordState.rules.joinToString("\n") { rule ->
                        if (rule in passwordState.violatedRules) "✗ $rule" else "• $rule"
                    }
                    rules.visibility =
                        if (passwordState.showRules || passwordState.violatedRules.isNotEmpty()) View.VISIBLE else View.GONE
                    // At SignInStep.RecoveryResetPassword the button follows
                    // submitButtonEnabledForRecovery(), and at any other step it follows
                    // submitButtonEnabled().
                    submit.isButtonEnabled = if (state.step == SignInStep.RecoveryResetPassword) {
                        passwordState.submitButtonEnabledForRecovery()
                    } else {
                        passwordState.submitButtonEnabled()
                    }
                    submit.showProgress(passwordState.submitting)
                }
            }
        }
    }
}
