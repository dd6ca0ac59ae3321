package com.welnemex.grip.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.auth.twofactor.TwoFactorVerificationFragment
import com.welnemex.android.auth.twofactor.twoFactorNavigation
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.launchSendFeedback
import com.welnemex.android.common.ui.renderConfirmationDialog
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.grip.R
import com.welnemex.grip.login.SignInViewModel
import com.welnemex.grip.login.SignInViewModelFactory
import java.util.UUID

/**
 * Hosts the sign-in flow inside the sign-in activity: shows the screen of the current step, the
 * flow's own dialogs (account locked, existing user, contact), and opens the mail app with a
 * diagnostic report when the user sends feedback. Screens are built by the activity's fragment
 * factory. The two-factor steps show the two-factor graph, whose result the flow goes on with.
 */
class SignInFlowFragment(
    private val viewModelFactory: () -> SignInViewModelFactory,
) : Fragment(), ViewStateConfirmationDialogFragment.Callbacks {

    private val viewModel: SignInViewModel by activityViewModels { viewModelFactory().create() }

    // The report last handed to the mail app, so a later state with the same report doesn't send it again.
    private var sentReport: DiagnosticReport? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.sign_in_flow_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val screen = state.screen()
            val showing = childFragmentManager.findFragmentById(R.id.sign_in_flow_container)
            if (showing?.javaClass != screen) {
                childFragmentManager.beginTransaction().replace(R.id.sign_in_flow_container, screen, null).commitNow()
            }
            (state.step as? SignInStep.TwoFactorFlow)?.let { showTwoFactor(it.entryPoint) }
            renderConfirmationDialog(state.dialogViewState, TAG_SIGN_IN_DIALOG)
            state.sendFeedbackReport?.takeIf { it !== sentReport }?.let { report ->
                sentReport = report
                requireContext().launchSendFeedback(report.supportEmails, report.report)
            }
        }
    }

    /** Opens the two-factor graph at the entry step's screen, unless it is open already. */
    private fun showTwoFactor(entryPoint: TwoFactorEntryStep) {
        val host = childFragmentManager.findFragmentById(R.id.sign_in_flow_container) as NavHostFragment
        if (host.navController.currentDestination != null) return
        val (start, args) = entryPoint.twoFactorStart()
        host.navController.setGraph(host.navController.createGraph(startDestination = start) { twoFactorNavigation() }, args.toBundle())
        host.childFragmentManager.setFragmentResultListener(TwoFactorVerificationFragment.RESULT_KEY, viewLifecycleOwner) { _, result ->
            result.getString(TwoFactorVerificationFragment.EXISTING_USER_ID)?.let { viewModel.onTwoFactorExistingUserFound(UUID.fromString(it)) }
                ?: viewModel.onTwoFactorVerificationComplete(result.getString(TwoFactorVerificationFragment.USERNAME))
        }
    }

    override fun onDialogClicked(type: DialogButton, tag: String?) = viewModel.onSignInDialogClicked(type)

    override fun onDialogCancelled(tag: String?) = viewModel.onSignInDialogCancelled()

    companion object {
        private const val TAG_SIGN_IN_DIALOG = "Tag_SignInFlowFragment_Dialog"
    }
}
