/*
 * Shows the welcome error from the activity-scoped sign-in view model, with a retry button that is
 * visible exactly when the error is.
 */
package com.welnemex.grip.signin.welcome

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

/** Shown while the institution loads; a failed load shows its error with a retry. */
class SignInWelcomeFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_welcome) {

    private val viewModel: SignInWelcomeViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val retry = ViewCompat.requireViewById<Button>(view, R.id.retry)
        // Retry only acknowledges the error, because SignInWelcomeViewModel has no separate retry
        // call.
        retry.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val message = state.welcomeState.error?.provideString(requireContext())
            error.text = message
            // A null error leaves no message and hides the text.
            error.visibility = if (message == null) View.GONE else View.VISIBLE
            // Copied after the error's visibility is set, so both are GONE together or VISIBLE
            // together.
            retry.visibility = error.visibility
        }
    }
}
