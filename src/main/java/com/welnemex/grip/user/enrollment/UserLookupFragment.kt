/*
 * Binds the enrollment lookup screen to the activity-scoped sign-in view model. Each edit of the
 * four fields, and each tap on the banner, next or up, goes to the view model; each view state is
 * drawn back into the fields, the banner, the button and an error dialog. nuDetectManager starts
 * its enrollment flow once for each newly created screen, before any view exists. Dialog button
 * presses and cancels come back through the confirmation-dialog callbacks and go straight to the
 * view model.
 */
package com.welnemex.grip.user.enrollment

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

/** Enrollment's first screen: the new user gives member number, account number, email and phone. */
class UserLookupFragment : BaseFragment(), ViewStateConfirmationDialogFragment.Callbacks {

    @Inject
    lateinit var viewModelFactory: SignInViewModelFactory

    @Inject
    lateinit var nuDetectManager: NuDetectManager

    /**
     * Made by the injected factory at activity scope, so the same SignInViewModel, seen here
     * through its lookup interface, keeps the typed values while the activity lives. The lateinit
     * factory must be injected before this property is first read.
     */
    private val viewModel: SignInUserLookupViewModel by activityViewModels<SignInViewModel> { viewModelFactory.create() }

    override fun inject(fragmentComponent: FragmentComponent) {
        fragmentComponent.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated fragment has a saved state, so it does not start the flow a second time.
        if (savedInstanceState == null) {
            nuDetectManager.initializeUserEnrollmentFlow()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_user_lookup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val identifier = ViewCompat.requireViewById<EditText>(view, R.id.identifier)
        val accountNumber = ViewCompat.requireViewById<EditText>(view, R.id.account_number)
        val email = ViewCompat.requireViewById<EditText>(view, R.id.email)
        val phone = ViewCompat.requireViewById<EditText>(view, R.id.phone)
        val error = ViewCompat.requireViewById<TextView>(view, R.id.error)
        val next = ViewCompat.requireViewById<BodyFooterButtonView>(view, R.id.next)
        // Text goes both ways. Each edit reaches the view model as a String, and each state writes
        // the fields back below through setTextIfChangedAndSetCursorAtEnd.
        identifier.addAfterTextChangedListener { viewModel.onUserLookupIdentifierUpdated(it.toString()) }
        accountNumber.addAfterTextChangedListener { viewModel.onUserLookupAccountNumberUpdated(it.toString()) }
        email.addAfterTextChangedListener { viewModel.onUserLookupEmailUpdated(it.toString()) }
        phone.addAfterTextChangedListener { viewModel.onUserLookupPhoneUpdated(it.toString()) }
        error.setOnSingleClickListener { viewModel.onUserLookupErrorAcknowledged() }
        next.setOnButtonClickListener { viewModel.onUserLookupNextClicked() }
        ViewCompat.requireViewById<View>(view, R.id.up).setOnSingleClickListener { viewModel.onUserLookupUpClicked() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            with(state.userLookupState) {
                identifier.setTextIfChangedAndSetCursorAtEnd(this.identifier)
                accountNumber.setTextIfChangedAndSetCursorAtEnd(this.accountNumber)
                email.setTextIfChangedAndSetCursorAtEnd(this.email)
                phone.setTextIfChangedAndSetCursorAtEnd(this.phone)
                val message = bannerError?.provideString(requireContext())
                error.text = message
                // A null banner error hides the banner so it takes no space, and any message shows
                // it. Tapping the banner acknowledges the error.
                error.visibility = if (message == null) View.GONE else View.VISIBLE
                next.isButtonEnabled = nextEnabled
                next.showProgress(showingProgress)
                // The state's dialogError, null or not, is handed to the renderer on every state
                // under one fixed tag. Its button presses and cancels come back through
                // onDialogClicked and onDialogCancelled.
                renderConfirmationDialog(dialogError, TAG_ERROR_DIALOG)
            }
        }
    }

    /**
     * The tag is not read, because this screen renders only one dialog, under a single tag.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onUserLookupDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onUserLookupDialogCancelled()

    companion object {
        private const val TAG_ERROR_DIALOG = "Tag_UserLookupFragment_ErrorDialog"
    }
}
