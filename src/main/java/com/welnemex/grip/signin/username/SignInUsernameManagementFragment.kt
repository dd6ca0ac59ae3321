/*
 * Screen for choosing a new username during sign-in. Its own fragment-scoped view model is built
 * with the activity-scoped SignInViewModel as its navigation handler, so a successful change
 * carries on in the shared sign-in flow. Edits go up as whole strings. Each state update redraws
 * the field, the rule list, the error and the submit button.
 */
package com.welnemex.grip.signin.username

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/** The new username a sign-in requires; once changed, the sign-in flow carries on from its response. */
class SignInUsernameManagementFragment(
    private val usernameManagementViewModelFactory: () -> SignInUsernameManagementViewModelFactory,
    private val signInViewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_username_management) {

    /**
     * Passed below as the SignInNavigationHandler, so the activity's sign-in view model implements
     * that interface.
     */
    private val signInViewModel: SignInViewModel by activityViewModels { signInViewModelFactory().create() }
    /**
     * Fragment-scoped, so it is cleared with this screen, while signInViewModel lives as long as
     * the activity.
     */
    private val viewModel: SignInUsernameManagementViewModel by viewModels {
        usernameManagementViewModelFactory().create(signInViewModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val username = ViewCompat.requireViewById<EditText>(view, R.id.username)
        val rules = ViewCompat.requireViewById<TextView>(view, R.id.rules)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val submit = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.submit)
        username.addAfterTextChangedListener { viewModel.onUsernameChanged(it.toString()) }
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        submit.setOnButtonClickListener { viewModel.onSubmitClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            username.setTextIfChangedAndSetCursorAtEnd(state.username)
            // Editing is locked while a change request is out.
            username.isEnabled = !state.submitting
            // Each rule gets its own line, marked with a cross when the server listed it as
            // violated, else a bullet. For example, rules A and B with B violated render as "• A"
            // and "✗ B". Matching uses exact string equality.
            rules.text = state.rules.joinToString("\n") { rule -> if (rule in state.violatedRules) "✗ $rule" else "• $rule" }
            val message = state.error?.provideString(requireContext())
            error.text = message
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            submit.isButtonEnabled = state.submitEnabled
            submit.showProgress(state.submitting)
        }
    }
}
