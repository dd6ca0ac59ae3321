/*
 * Two sign-in screens for linking bill pay, both bound to the activity-scoped SignInViewModel, so
 * they share one instance and one state with the rest of the sign-in flow. The query screen only
 * forwards yes or no. The credentials screen forwards each edit, submit, skip and error tap, and
 * redraws its fields, error text and button from billPayState on every update.
 */
package com.welnemex.grip.signin.payment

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

/** Asks whether the user has a separate bill-pay login to link. */
class SignInBillPayQueryFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_bill_pay_query) {

    /**
     * The property type can only hold the activity's SignInViewModel because that class implements
     * SignInBillPayViewModel. The factory is used to build it only when the activity holds no
     * instance yet.
     */
    private val viewModel: SignInBillPayViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewCompat.requireViewById<View>(view, R.id.yes).setOnSingleClickListener { viewModel.onBillPayQueryYes() }
        ViewCompat.requireViewById<View>(view, R.id.no).setOnSingleClickListener { viewModel.onBillPayQueryNo() }
    }
}

/** The separate bill-pay username and password; skipping goes on without linking. */
class SignInBillPayCredentialsFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_bill_pay_credentials) {

    /**
     * Same activity-scoped instance as the query screen, so whatever that screen set is visible
     * here.
     */
    private val viewModel: SignInBillPayViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val username = ViewCompat.requireViewById<EditText>(view, R.id.username)
        val password = ViewCompat.requireViewById<EditText>(view, R.id.password)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val submit = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.submit)
        // Each edit is sent as the whole current text, not as a change.
        username.addAfterTextChangedListener { viewModel.onBillPayUsernameChanged(it.toString()) }
        password.addAfterTextChangedListener { viewModel.onBillPayPasswordChanged(it.toString()) }
        // Tapping the error text is how the user dismisses it.
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        submit.setOnButtonClickListener { viewModel.onSubmitBillPayCredentials() }
        ViewCompat.requireViewById<View>(view, R.id.skip).setOnSingleClickListener { viewModel.onSkipBillPayCredentials() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.billPayState) {
                username.setTextIfChangedAndSetCursorAtEnd(this.username)
                password.setTextIfChangedAndSetCursorAtEnd(this.password)
                // A null error gives a null message, which hides the view; any error shows it.
                val message = this.error?.provideString(requireContext())
                error.text = message
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                // Follows isValidToSubmit, so the button is off while a field is blank or a
                // request runs.
                submit.isButtonEnabled = isValidToSubmit()
                submit.showProgress(showingProgress)
            }
        }
    }
}
