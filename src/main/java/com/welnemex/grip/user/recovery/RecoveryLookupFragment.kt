/*
 * Binds the recovery lookup screen, which finds the user by member number and account number, to
 * the activity-scoped sign-in view model. Edits of the two fields, and taps on the banner, next,
 * up, need-help and try-another-way, all reach the view model. Each view state fills the fields
 * from the by-account lookup info, shows the banner, disables the fields during a request and
 * renders the error dialog. nuDetectManager starts its recovery flow once for each newly created
 * screen.
 */
package com.welnemex.grip.user.recovery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.common.ui.addAfterTextChangedListener
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setTextIfChangedAndSetCursorAtEnd
import com.welnemex.android.common.ui.widget.BodyFooterButtonView
import com.welnemex.grip.R
import com.welnemex.grip.fragment.BaseFragment
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory
import com.welnemex.grip.module.FragmentComponent
import javax.inject.Inject

/** Recovery by member number and account number, the other way to find the user than by username. */
class RecoveryLookupFragment : BaseFragment(), ViewStateConfirmationDialogFragment.Callbacks {

    @Inject
    lateinit var viewModelFactory: SignInViewModelFactory

    @Inject
    lateinit var nuDetectManager: NuDetectManager

    /**
     * Activity-scoped, so this is the same SignInViewModel the other sign-in screens use, seen
     * through its recovery lookup interface. The injected factory must be set before this property
     * is first read.
     */
    private val viewModel: SignInRecoveryLookupViewModel by activityViewModels<SignInViewModel> { viewModelFactory.create() }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment has a saved state, so it does not start the flow a second time.
        if (savedInstanceState == null) {
            nuDetectManager.initializeAccountRecoveryBySsnFlow()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_recovery_lookup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val identifier = ViewCompat.requireViewById<EditText>(view, R.id.identifier)
        val accountNumber = ViewCompat.requireViewById<EditText>(view, R.id.account_number)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val next = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.next)
        // Each edit goes to the view model, and each state writes the text back below through
        // setTextIfChangedAndSetCursorAtEnd.
        identifier.addAfterTextChangedListener { viewModel.onRecoveryUserLookupIdentifierUpdated(it.toString()) }
        accountNumber.addAfterTextChangedListener { viewModel.onRecoveryUserLookupAccountNumberUpdated(it.toString()) }
        error.setOnSingleClickListener { viewModel.onRecoveryUserLookupErrorAcknowledged() }
        next.setOnButtonClickListener { viewModel.onRecoveryUserLookupNextClicked() }
        ViewCompat.requireViewById<View>(view, R.id.up).setOnSingleClickListener { viewModel.onRecoveryUserLookupUpClicked() }
        ViewCompat.requireViewById<View>(view, R.id.need_help_button).setOnSingleClickListener {
            viewModel.onRecoveryUserLookupNeedHelpClicked()
        }
        ViewCompat.requireViewById<View>(view, R.id.try_another_way_button).setOnSingleClickListener {
            viewModel.onRecoveryUserLookupTryAnotherWayClicked()
        }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.recoveryLookupState) {
                // The lookup info is an Either with the by-account info on the left. swap moves it
                // to the right so that orNull returns it, and a by-username state gives null for
                // both fields.
                val info = lookupInfo.swap().orNull()
                identifier.setTextIfChangedAndSetCursorAtEnd(info?.identifier)
                accountNumber.setTextIfChangedAndSetCursorAtEnd(info?.accountNumber)
                val message = bannerError?.provideString(requireContext())
                error.text = message
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                // Both inputs are disabled while progress shows. The enrollment lookup screen does
                // not do this.
                identifier.isEnabled = !showingProgress
                accountNumber.isEnabled = !showingProgress
                next.isButtonEnabled = nextEnabled
                next.showProgress(showingProgress)
                // The state's dialogError, null or not, goes to the renderer on every state under
                // one fixed tag. Button presses and cancels come back through the two callbacks
                // below.
                renderConfirmationDialog(dialogError, TAG_ERROR_DIALOG)
            }
        }
    }

    /**
     * The tag is not read, because this screen renders only one dialog.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onRecoveryUserLookupDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onRecoveryUserLookupDialogCancelled()

    companion object {
        private const val TAG_ERROR_DIALOG = "Tag_RecoveryLookupFragment_ErrorDialog"
    }
}
