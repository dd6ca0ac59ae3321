/*
 * Shows the agreement text from the shared sign-in view model and passes the accept button and the
 * confirmation dialog's results back to it. Tapping accept only calls onAcceptEula. The dialog is
 * drawn from eulaState.confirmation each time the state changes, so the view model decides when it
 * appears and when it goes away.
 */
package com.welnemex.grip.signin.eula

import android.os.Bundle
import android.view.View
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

/** The institution's user agreement, before sign-in, at enrollment or after verification. */
class SignInEulaFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(R.layout.fragment_sign_in_eula), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Scoped to the activity, so this fragment and the other sign-in screens share one
     * SignInViewModel, seen here only through its EULA interface.
     */
    private val viewModel: SignInEulaViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val text = ViewCompat.requireViewById<TextView>(view, R.id.eula_text)
        ViewCompat.requireViewById<View>(view, R.id.accept).setOnSingleClickListener { viewModel.onAcceptEula() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            text.text = state.eulaState.eulaText
            renderConfirmationDialog(state.eulaState.confirmation, TAG_CONFIRMATION)
        }
    }

    /**
     * The dialog tag is ignored because this fragment shows only the one confirmation dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onEulaDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onEulaDialogCancelled()

    companion object {
        private const val TAG_CONFIRMATION = "Tag_SignInEulaFragment_Confirmation"
    }
}
