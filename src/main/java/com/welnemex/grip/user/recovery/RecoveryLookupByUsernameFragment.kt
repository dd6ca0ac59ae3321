/*
 * Collects a username and email for account recovery, sending each edit and click to a view model
 * shared with the activity and redrawing the screen from the state that model publishes. Data goes
 * one way: listeners call the view model, the view model emits SignInRecoveryLookupViewState, and
 * render copies it into the fields, button, banner and dialog. Fraud-detection tracking for the
 * flow starts in onCreate, before any view exists. Dialog button and cancel events go back to the
 * same view model.
 */
package com.welnemex.grip.user.recovery

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setIMEActionDoneListener
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.viewBindings
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.grip.R
import com.welnemex.grip.databinding.FragmentRecoveryLookupByUsernameBinding
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory

class RecoveryLookupByUsernameFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
    private val nuDetectManager: NuDetectManager,
) : Fragment(R.layout.fragment_recovery_lookup_by_username), ViewStateConfirmationDialogFragment.Callbacks {

    /**
     * Scoped to the activity and built as a SignInViewModel from the factory, but used here only
     * through the SignInRecoveryLookupViewModel type, so its state outlives this fragment's view.
     */
    private val viewModel: SignInRecoveryLookupViewModel by activityViewModels<SignInViewModel> { viewModelFactory().create() }
    private val views by viewBindings(FragmentRecoveryLookupByUsernameBinding::bind)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs only on first creation; a restored instance skips it, so the recovery flow is not
        // started twice.
        if (savedInstanceState == null) {
            nuDetectManager.initializeAccountRecoveryByUsernameFlow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        views.header.setOnNavigateUpListener {
            ViewUtil.hideKeyboard(views.username)
            viewModel.onRecoveryUserLookupUpClicked()
        }

        views.errorBanner.setOnErrorActionListener(viewModel::onRecoveryUserLookupErrorActionClicked)

        views.username.addAfterTextChangedListener { viewModel.onRecoveryUserLookupUsernameUpdated(it.toString()) }
        views.email.addAfterTextChangedListener { viewModel.onRecoveryUserLookupEmailUpdated(it.toString()) }
        // The keyboard Done action works like Next only while the button is enabled, so an
        // incomplete form cannot be sent from the keyboard.
        views.email.setIMEActionDoneListener {
            if (views.next.isButtonEnabled) {
                viewModel.onRecoveryUserLookupNextClicked()
            }
        }

        views.next.setOnButtonClickListener {
            viewModel.onRecoveryUserLookupNextClicked()
        }

        views.needHelpButton.setOnSingleClickListener { viewModel.onRecoveryUserLookupNeedHelpClicked() }
        views.tryAnotherWayButton.setOnSingleClickListener { viewModel.onRecoveryUserLookupTryAnotherWayClicked() }

        viewModel.viewState.observe(viewLifecycleOwner, ::render)
    }

    private fun render(viewStateHolder: SignInRecoveryLookupViewState) {
        with(viewStateHolder.recoveryLookupState) {
            // The error dialog always uses this one tag, which is why the dialog callbacks below
            // ignore the tag they receive.
            renderConfirmationDialog(dialogError, TAG_ERROR_DIALOG)

            // A null banner error, or one whose string resolves to null, hides the banner.
            bannerError?.provideString(requireContext())?.let { miniDismissableBannerError ->
                views.errorBanner.showError(miniDismissableBannerError)
            } ?: views.errorBanner.hideError()

            // When lookupInfo is empty, null is passed; the text is written only if it differs, so
            // the user's own edit echoed back does not move the cursor.
            views.username.setTextIfChangedAndSetCursorAtEnd(lookupInfo.orNull()?.username)
            views.email.setTextIfChangedAndSetCursorAtEnd(lookupInfo.orNull()?.email)

            views.next.isButtonEnabled = nextEnabled
            views.next.showProgress(showingProgress)

            // While a request is in progress, the keyboard is hidden and both fields are disabled
            // so input cannot change mid-request.
            if (showingProgress) {
                ViewUtil.hideKeyboard(views.email)
            }

            views.username.isEnabled = !showingProgress
            views.email.isEnabled = !showingProgress
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        viewModel.onRecoveryUserLookupDialogClicked(type)
    }

    override fun onDialogCancelled(tag: String?) {
        viewModel.onRecoveryUserLookupDialogCancelled()
    }

    companion object {
        private const val TAG_ERROR_DIALOG = "Tag_RecoveryLookupByUsernameFragment_ErrorDialog"
    }

}
