/*
 * Collects the top-level fields the sign-in host reads together with every screen's view state.
 * The interface extends each screen's view state interface, so one state object from the shared
 * view model can be handed to any sign-in fragment, and each fragment reads only its own part,
 * such as eulaState or passcodeState. The fields below belong to the host: which screen shows,
 * plus one-off requests such as an intent to launch, a dialog, a feedback report to send, going to
 * the dashboard or leaving the app.
 */
package com.welnemex.grip.signin

import android.content.Intent
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.InstitutionStaticLink
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.grip.login.option.SignInOptionsViewState
import com.welnemex.grip.signin.credentials.SignInCredentialsViewState
import com.welnemex.grip.signin.eula.SignInEulaViewState
import com.welnemex.grip.signin.passcode.SignInPasscodeViewState
import com.welnemex.grip.signin.password.SignInPasswordManagementViewState
import com.welnemex.grip.signin.payment.SignInBillPayViewState
import com.welnemex.grip.signin.questions.SignInQuestionsViewState
import com.welnemex.grip.signin.welcome.SignInWelcomeViewState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewState
import com.welnemex.grip.user.enrollment.SignInUserLookupViewState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewState

/**
 * What the sign-in host and every sign-in screen read. One view model serves all screens, so this
 * view state is each screen's view state at once.
 */
interface SignInViewState :
    SignInWelcomeViewState,
    SignInEulaViewState,
    SignInCredentialsViewState,
    SignInQuestionsViewState,
    SignInOptionsViewState,
    SignInPasswordManagementViewState,
    SignInBillPayViewState,
    SignInUserLookupViewState,
    SignInEnrollmentCredentialsViewState,
    SignInRecoveryLookupViewState,
    RecoveryMagicLinkChannelSelectionViewState,
    RecoveryMagicLinkSentViewState,
    RecoveryMagicLinkVerifyViewState,
    SignInPasscodeViewState {
    /**
     * The screen now showing. For a TwoFactorFlow step it also carries the entry point.
     */
    val step: SignInStep
    val intentToLaunch: Intent?
    val dialogViewState: ConfirmationDialogViewState?
    val showToolbar: Boolean
    /**
     * Null means there is no report to send.
     */
    val sendFeedbackReport: DiagnosticReport?
    val netNewAccountLink: InstitutionStaticLink?
    val navigateToDashboard: Boolean
    val exitApp: Boolean
}
