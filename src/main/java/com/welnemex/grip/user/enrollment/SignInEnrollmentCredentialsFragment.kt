/*
 * Shows the enrollment username and password screen. It forwards every edit, toggle, error tap and
 * Next tap to the sign-in view model that it gets from the activity. Each view state sets the
 * field texts, both rule lists, the toggles, the error banner and the Next button, so the fragment
 * keeps no screen state of its own. render draws each rule list, marks every broken rule and keeps
 * a list visible while any of its rules is broken.
 */
package com.welnemex.grip.user.enrollment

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

/** The new user's username and password, each with its rules, broken rules marked. */
class SignInEnrollmentCredentialsFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_enrollment_credentials) {

    /**
     * activityViewModels scopes the SignInViewModel to the activity, so fragments of that activity
     * that ask for it get the same instance. The factory lambda is called only when no instance
     * exists yet, and here the view model is used only through
     * SignInEnrollmentCredentialsViewModel.
     */
    private val viewModel: SignInEnrollmentCredentialsViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireViewById throws if the layout lacks the id, so a layout change fails when the
        // view is created instead of later.
        val username = ViewCompat.requireViewById<EditText>(view, R.id.username)
        val password = ViewCompat.requireViewById<EditText>(view, R.id.password)
        val usernameRules = ViewCompat.requireViewById<TextView>(view, R.id.username_rules)
        val passwordRules = ViewCompat.requireViewById<TextView>(view, R.id.password_rules)
        val usernameRulesToggle = ViewCompat.requireViewById<View>(view, R.id.username_rules_toggle)
        val passwordRulesToggle = ViewCompat.requireViewById<View>(view, R.id.password_rules_toggle)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val next = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.next)
        // Each text change goes to the view model, whose state comes back to the observer below.
        username.addAfterTextChangedListener { viewModel.onEnrollmentCredentialsUsernameUpdated(it.toString()) }
        password.addAfterTextChangedListener { viewModel.onEnrollmentCredentialsPasswordUpdated(it.toString()) }
        usernameRulesToggle.setOnSingleClickListener { viewModel.onEnrollmentCredentialsUsernameRulesToggled() }
        passwordRulesToggle.setOnSingleClickListener { viewModel.onEnrollmentCredentialsPasswordRulesToggled() }
        error.setOnSingleClickListener { viewModel.onEnrollmentCredentialsErrorAcknowledged() }
        next.setOnButtonClickListener { viewModel.onEnrollmentCredentialsNextClicked() }
        // Every field is set from the state each time, so the screen always matches the model
        // after re-creation.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.enrollmentCredentialsState) {
                username.setTextIfChangedAndSetCursorAtEnd(this.username)
                password.setTextIfChangedAndSetCursorAtEnd(this.password)
                usernameRules.render(rules = this.usernameRules, violated = violatedUsernameRules, shown = showUsernameRules)
                passwordRules.render(rules = this.passwordRules, violated = violatedPasswordRules, shown = showPasswordRules)
                usernameRulesToggle.visibility = if (rulesTogglesVisible) View.VISIBLE else View.GONE
                // Both toggles share one visibility, taken from rulesTogglesVisible.
                passwordRulesToggle.visibility = usernameRulesToggle.visibility
                // With no error the message is null and the banner is hidden.
                val message = this.error?.provideString(requireContext())
                error.text = message
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                // nextEnabled comes from the model state: no progress or validation is running,
                // neither field is blank, and no rule is broken.
                next.isButtonEnabled = nextEnabled
                next.showProgress(showingProgress)
            }
        }
    }

    /** The rules show while toggled open or while one of them is broken. */
    private fun TextView.render(rules: List<String>, violated: List<String>, shown: Boolean) {
        // A rule gets a cross when it is in violated and a bullet otherwise. Matching is by equal
        // text, so a broken rule whose text is not in rules is not drawn.
        text = rules.joinToString("\n") { rule -> if (rule in violated) "✗ $rule" else "• $rule" }
        // For example, with the toggle closed and one rule broken, the list still shows, so the
        // user sees what to change.
        visibility = if (shown || violated.isNotEmpty()) View.VISIBLE else View.GONE
    }
}
