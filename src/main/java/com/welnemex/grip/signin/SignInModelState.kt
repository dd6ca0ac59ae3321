package com.welnemex.grip.signin

import android.content.Intent
import arrow.core.Option
import arrow.core.none
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionStaticLink
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.grip.login.option.OptionsModelState
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.credentials.SignInCredentialsModelState
import com.welnemex.grip.signin.eula.SignInEulaModelState
import com.welnemex.grip.signin.passcode.SignInPasscodeModelState
import com.welnemex.grip.signin.payment.SignInBillPayModelState
import com.welnemex.grip.signin.questions.SignInQuestionsModelState
import com.welnemex.grip.signin.welcome.SignInWelcomeModelState
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsModelState
import com.welnemex.grip.user.enrollment.SignInUserLookupModelState
import com.welnemex.grip.user.enrollment.UserLookupDialogType
import com.welnemex.grip.user.recovery.RecoveryLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyModelState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupModelState
import java.util.UUID

/**
 * The whole state of the sign-in flow: the step showing, one sub-state per screen, the dialog, the
 * institution's abilities that decide which steps run, and the one-off requests to the host
 * (an intent to start, a feedback report to send, leaving for the dashboard, closing the app).
 */
data class SignInModelState(
    override val step: SignInStep = SignInStep.Startup,
    override val intentToLaunch: Intent? = null,
    override val dialogViewState: ConfirmationDialogViewState? = null,
    override val showToolbar: Boolean = false,
    override val sendFeedbackReport: DiagnosticReport? = null,
    override val welcomeState: SignInWelcomeModelState = SignInWelcomeModelState(null),
    override val eulaState: SignInEulaModelState = SignInEulaModelState("", null, ""),
    override val credentialsState: SignInCredentialsModelState = SignInCredentialsModelState(),
    override val questionsState: SignInQuestionsModelState = SignInQuestionsModelState(emptyMap(), false),
    override val optionsState: OptionsModelState = OptionsModelState(emptyList(), null, false),
    override val passwordManagementState: PasswordManagementViewState =
        PasswordManagementViewState.Loading(null, false, null, null, true),
    override val userLookupState: SignInUserLookupModelState =
        SignInUserLookupModelState(false, null, null, UserLookupDialogType.DEFAULT, "", "", "", "", "", null),
    override val enrollmentCredentialsState: SignInEnrollmentCredentialsModelState =
        SignInEnrollmentCredentialsModelState(
            false, null, "", "", emptyList(), emptyList(), false, false, emptyList(), emptyList(),
            false, true, false,
        ),
    override val recoveryLookupState: SignInRecoveryLookupModelState = RecoveryLookupStateUpdates.initialState(),
    override val recoveryMagicLinkChannelSelectionState: RecoveryMagicLinkChannelSelectionModelState =
        RecoveryMagicLinkChannelSelectionModelState("", "", false, null),
    override val recoveryMagicLinkSentState: RecoveryMagicLinkSentModelState = RecoveryMagicLinkSentModelState(""),
    override val recoveryMagicLinkVerifyState: RecoveryMagicLinkVerifyModelState =
        RecoveryMagicLinkVerifyModelState(false, null),
    override val billPayState: SignInBillPayModelState = SignInBillPayModelState("", "", false, null),
    override val passcodeState: SignInPasscodeModelState =
        SignInPasscodeModelState(null, false, false, false, "", "", SignInPasscodeModelState.PasscodeStep.INITIAL),
    val primaryInstitutionId: Option<InstitutionId> = none(),
    val dialogType: SignInDialogType = SignInDialogType.NONE,
    val billPayEnabled: Boolean = false,
    val profileEnabled: Boolean = false,
    val selfRecoveryEnabled: Boolean = false,
    val selfEnrollmentEnabled: Boolean = false,
    val userAgreementBeforeCredentials: Boolean = false,
    val existingLocalUserId: UUID? = null,
    val institutionPhoneNumber: String = "",
    override val netNewAccountLink: InstitutionStaticLink? = null,
    override val navigateToDashboard: Boolean = false,
    override val exitApp: Boolean = false,
) : SignInViewState
