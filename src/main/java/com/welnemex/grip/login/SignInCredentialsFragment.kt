/*
 * Binds the sign-in credentials layout to the activity-scoped SignInViewModel. Each input and
 * button forwards to a view-model method. One observer of the view state redraws the fields, error
 * text, button, progress and three confirmation dialogs from that state. Dialog button presses and
 * cancels come back through the Callbacks interface and are routed by tag to the view model. Only
 * on first creation is the NuDetectManager sign-in flow started and credentials requested; a
 * recreated fragment skips both.
 */
package com.welnemex.grip.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setIMEActionDoneListener
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.module.FragmentComponent
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.util.GooglePlayServicesUtil
import com.welnemex.grip.util.WebsiteUtil
import javax.inject.Inject

/**
 * The username and password screen. Saved credentials are asked for once when the screen first
 * opens (the saved-credential store of this build needs no resolution screen, so the resolution
 * events are not started here); tapping the logo offers to send feedback.
 */
class SignInCredentialsFragment : BaseFragment(), ViewStateConfirmationDialogFragment.Callbacks {

    @Inject
    lateinit var googlePlayServicesUtil: GooglePlayServicesUtil

    @Inject
    lateinit var websiteUtil: WebsiteUtil

    @Inject
    lateinit var viewModelFactory: SignInViewModelFactory

    @Inject
    lateinit var smartLockUtil: SmartLockUtil

    @Inject
    lateinit var nuDetectManager: NuDetectManager

    /**
     * Scoped to the activity, so typed text and other state outlive the fragment being recreated.
     * The factory is used only when the activity has no instance yet.
     */
    private val signInViewModel: SignInViewModel by activityViewModels { viewModelFactory.create() }
    /**
     * The same object seen through its credentials interface. Events go through this view, while
     * the full view state is read from signInViewModel.
     */
    private val viewModel: SignInCredentialsViewModel get() = signInViewModel

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null saved state means first creation. Skipping on recreation keeps rotation from
        // restarting the flow or asking for credentials again.
        if (savedInstanceState == null) {
            nuDetectManager.initializeSignInFlow()
            viewModel.onRequestCredentials()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in_credentials, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val username = ViewCompat.requireViewById<EditText>(view, R.id.username)
        val password = ViewCompat.requireViewById<EditText>(view, R.id.password)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val signIn = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.sign_in)
        val newAccount = ViewCompat.requireViewById<View>(view, R.id.new_account)

        // Each edit is sent to the view model, which echoes it back through viewState. The
        // observer below writes that echo through setTextIfChangedAndSetCursorAtEnd.
        username.addAfterTextChangedListener { viewModel.updateUsername(it.toString()) }
        password.addAfterTextChangedListener { viewModel.updatePassword(it.toString()) }
        // The keyboard's Done action and the sign-in button both trigger the same submit.
        password.setIMEActionDoneListener { viewModel.onCredentialsDoneClicked() }
        signIn.setOnButtonClickListener { viewModel.onCredentialsDoneClicked() }
        error.setOnSingleClickListener { viewModel.onErrorAcknowledged() }
        ViewCompat.requireViewById<View>(view, R.id.forgot).setOnSingleClickListener { viewModel.onForgotClicked() }
        ViewCompat.requireViewById<View>(view, R.id.enroll).setOnSingleClickListener { viewModel.onEnrollNowClicked() }
        ViewCompat.requireViewById<View>(view, R.id.logo).setOnSingleClickListener { viewModel.onLogoClicked() }
        newAccount.setOnSingleClickListener { viewModel.onNewAccountClicked() }

        // Each emitted URL is opened with an ACTION_VIEW intent. If no app handles it,
        // startActivity throws ActivityNotFoundException.
        viewModel.launchUrl.observe(viewLifecycleOwner) { url -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        signInViewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.credentialsState) {
                username.setTextIfChangedAndSetCursorAtEnd(this.username)
                password.setTextIfChangedAndSetCursorAtEnd(this.password)
                // The fields are locked during a submission but stay editable while only a saved
                // credential is being requested.
                username.isEnabled = !showingProgress
                password.isEnabled = !showingProgress
                // The error is held as a StringProvider and turned into text here. A null error
                // hides the view with GONE, so it takes no space.
                val message = this.error?.provideString(requireContext())
                error.text = message
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                signIn.isButtonEnabled = isValidToSubmit()
                // The progress shows for either a submission or a credential request.
                signIn.showProgress(showingProgress || requestingCredential)
                renderConfirmationDialog(forgotDialog, TAG_FORGOT)
                // The feedback and rationale dialogs are driven by boolean flags. Null is passed
                // for the tag when a flag is off.
                renderConfirmationDialog(if (showSendFeedbackDialog) sendFeedbackDialog else null, TAG_SEND_FEEDBACK)
                renderConfirmationDialog(if (showPermissionRationaleDialog) permissionRationaleDialog else null, TAG_RATIONALE)
            }
            // The new-account link shows only when the view state carries one.
            newAccount.visibility = if (state.netNewAccountLink == null) View.GONE else View.VISIBLE
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) {
        when (tag) {
            // The positive button contacts the institution; any other button only acknowledges.
            TAG_FORGOT -> if (type == DialogButton.POSITIVE) viewModel.onContactInstitution() else viewModel.onForgotAcknowledged()
            // Only onSendFeedback needs the activity. The other calls go to the view model alone.
            TAG_SEND_FEEDBACK -> if (type == DialogButton.POSITIVE) viewModel.onSendFeedback(requireActivity()) else viewModel.onSendFeedbackDismissed()
            // Any button on the rationale dialog counts as an acknowledgement.
            TAG_RATIONALE -> viewModel.onPermissionRationaleAcknowledged()
        }
    }

    /**
     * A cancel leads to the same view-model calls as a dialog's non-positive button.
     */
    override fun onDialogCancelled(tag: String?) {
        when (tag) {
            TAG_FORGOT -> viewModel.onForgotAcknowledged()
            TAG_SEND_FEEDBACK -> viewModel.onSendFeedbackDismissed()
            TAG_RATIONALE -> viewModel.onPermissionRationaleAcknowledged()
        }
    }

    /**
     * The tags tell the dialogs apart when results come back, so they must stay distinct.
     */
    companion object {
        private const val TAG_FORGOT = "Tag_SignInCredentialsFragment_Forgot"
        private const val TAG_SEND_FEEDBACK = "Tag_SignInCredentialsFragment_SendFeedback"
        private const val TAG_RATIONALE = "Tag_SignInCredentialsFragment_Rationale"

        /**
         * Fixed dialog contents live here, since they never change. Only whether they are shown
         * comes from the state flags.
         */
        private val sendFeedbackDialog = ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.send_feedback_prompt),
            positiveButton = stringProviderForResource(R.string.send_feedback),
            negativeButton = stringProviderForResource(R.string.cancel),
        )
        private val permissionRationaleDialog = ConfirmationDialogViewState(
            message = stringProviderForResource(R.string.send_feedback_storage_rationale),
            positiveButton = stringProviderForResource(R.string.ok),
        )
    }
}
