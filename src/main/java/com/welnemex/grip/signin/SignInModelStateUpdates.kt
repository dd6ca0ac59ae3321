/*
 * Builds every change to the sign-in flow's state as a SignInUpdate, a function from one
 * SignInModelState to the next, so callers can apply changes in order and chain them with arrow's
 * andThen, as showUserLookupWithError and showExistingUserFound do. Most updates set step together
 * with the sub-state that step's screen reads, either built fresh or copied from the current one
 * to keep what was typed. Dialogs are described by dialogViewState, with dialogType telling which
 * dialog a button press belongs to. The one-off requests to the host (intentToLaunch,
 * sendFeedbackReport, navigateToDashboard, exitApp) are plain fields; of these four, only
 * intentToLaunch has a clearing update here.
 */
package com.welnemex.grip.signin

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import arrow.core.Either
import arrow.core.Some
import arrow.core.andThen
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.InstitutionStaticLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.settings.model.DiagnosticReport
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.task.model.TaskId
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.grip.R
import com.welnemex.grip.login.option.OptionsModelState
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.eula.SignInEulaModelState
import com.welnemex.grip.signin.payment.SignInBillPayModelState
import com.welnemex.grip.signin.questions.SignInQuestionsModelState
import com.welnemex.grip.user.enrollment.UserLookupDialogType
import com.welnemex.grip.user.recovery.RecoveryLookupByAccountInfo
import com.welnemex.grip.user.recovery.RecoveryLookupStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentModelState
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyModelState
import java.util.UUID

/**
 * Since updates are plain functions, a andThen b applies a first: (a andThen b)(s) is b(a(s)).
 */
private typealias SignInUpdate = (SignInModelState) -> SignInModelState

/** Changes of the sign-in flow's state: which step shows, its dialogs and what the host is asked to do. */
object SignInModelStateUpdates {

    /** Only the first screen is shown; the toolbar (to switch users) shows when there are other users. */
    fun showWelcome(showToolbar: Boolean): SignInUpdate = { it.copy(step = SignInStep.Welcome, showToolbar = showToolbar) }

    /**
     * billPayEnabled needs both abilities, so bill pay enabled without separate bill pay accounts
     * gives false. A missing phone number becomes an empty string, and netNewAccountLink is the
     * first static link of type NET_NEW_ACCOUNT, or null when there is none.
     */
    fun updateAbilities(primaryInstitution: PrimaryInstitution): SignInUpdate = {
        it.copy(
            primaryInstitutionId = Some(primaryInstitution.id),
            billPayEnabled = primaryInstitution.abilities.billPayEnabled && primaryInstitution.abilities.separateBillPayAccounts,
            profileEnabled = primaryInstitution.abilities.requiresUserProfile,
            selfRecoveryEnabled = primaryInstitution.abilities.selfRecoveryEnabled,
            selfEnrollmentEnabled = primaryInstitution.abilities.selfEnrollmentEnabled,
            userAgreementBeforeCredentials = primaryInstitution.abilities.userAgreementBeforeCredentials,
            institutionPhoneNumber = primaryInstitution.phoneNumber.orEmpty(),
            netNewAccountLink = primaryInstitution.staticLinks.firstOrNull { link ->
                link.type == InstitutionStaticLinkType.NET_NEW_ACCOUNT
            },
        )
    }

    /**
     * Unlike showWelcome, this and hideToolbar change only the toolbar and leave the step as it
     * is.
     */
    fun showToolbar(): SignInUpdate = { it.copy(showToolbar = true) }

    fun hideToolbar(): SignInUpdate = { it.copy(showToolbar = false) }

    // region EULA
    fun showPreCredentialsEula(eula: InstitutionEulaVo): SignInUpdate = showEula(SignInStep.PreCredentialsEula, eula)

    fun showEnrollmentEula(eula: InstitutionEulaVo): SignInUpdate = showEula(SignInStep.EnrollmentEula, eula)

    fun showPostVerificationEula(eula: InstitutionEulaVo): SignInUpdate = showEula(SignInStep.PostVerificationEula, eula)

    /**
     * All three EULA steps rebuild eulaState from the given EULA's id and text, so nothing from an
     * earlier EULA screen carries over.
     */
    private fun showEula(step: SignInStep, eula: InstitutionEulaVo): SignInUpdate =
        { it.copy(step = step, eulaState = SignInEulaModelState(eula.eulaId, null, eula.text)) }
    // endregion

    // region Credentials
    /** The form keeps what was typed and any error set with the same change. */
    fun showCredentials(): SignInUpdate =
        { it.copy(step = SignInStep.Credentials, credentialsState = it.credentialsState.copy(showingProgress = false)) }

    /**
     * Unlike credentialsError below, this also moves to the Credentials step, so it shows the
     * error from whatever step the flow was on.
     */
    fun showCredentialsWithError(message: StringProvider): SignInUpdate = {
        it.copy(
            step = SignInStep.Credentials,
            credentialsState = it.credentialsState.copy(showingProgress = false, error = message),
        )
    }

    /**
     * The resource id is wrapped in a StringProvider and shown on the credentials form, moving
     * there as showCredentialsWithError does.
     */
    fun showTwoFactorRetrieveEnrollmentsError(@StringRes message: Int): SignInUpdate =
        showCredentialsWithError(stringProviderForResource(message))

    /**
     * The age errors set only the error and progress, not the step, so they are seen on the
     * credentials screen only when that is already the step.
     */
    fun showUnknownAgeError(): SignInUpdate = credentialsError(stringProviderForResource(R.string.enrollment_unknown_age))

    /**
     * minimumAge is passed as the format argument of the string resource.
     */
    fun showAgeRestrictionError(minimumAge: Int): SignInUpdate =
        credentialsError(stringProviderForResource(R.string.enrollment_age_restriction, minimumAge))

    /**
     * Keeps what was typed in the form; only progress and error change.
     */
    private fun credentialsError(message: StringProvider): SignInUpdate =
        { it.copy(credentialsState = it.credentialsState.copy(showingProgress = false, error = message)) }

    /**
     * Login questions carry a null taskId; the bill pay questions below pass one, and that taskId
     * is what differs between the two uses of the same screen.
     */
    fun showQuestions(questions: List<String>): SignInUpdate =
        { it.copy(step = SignInStep.Questions, questionsState = questionsState(questions, null)) }

    /**
     * The options screen starts from a new state holding just these options; the bill pay version
     * adds its taskId.
     */
    fun showOptions(options: List<LoginOption>): SignInUpdate =
        { it.copy(step = SignInStep.Options, optionsState = OptionsModelState(options, null, false)) }

    /**
     * The old username and password go into the Loading state; recovery's password reset builds
     * the same state with a null old password.
     */
    fun showChangePassword(oldUsername: String, oldPassword: String): SignInUpdate = {
        it.copy(
            step = SignInStep.PasswordManagement,
            passwordManagementState = PasswordManagementViewState.Loading(oldUsername, false, oldPassword, null, true),
        )
    }

    /**
     * Only the step changes: SignInModelState holds no username management sub-state.
     */
    fun showChangeUsername(): SignInUpdate = { it.copy(step = SignInStep.UsernameManagement) }

    /**
     * Each question starts with an empty answer, keyed by its text; associateWith builds a map, so
     * ["A", "A", "B"] gives two entries, not three.
     */
    private fun questionsState(questions: List<String>, taskId: TaskId?) =
        SignInQuestionsModelState(questions.associateWith { "" }, false, taskId)
    // endregion

    // region Two-factor
    fun showLoginTwoFactorEnrollment(): SignInUpdate = twoFactor(TwoFactorEntryStep.LoginUserTwoFactorEnrollment)

    /**
     * All two-factor updates go through twoFactor, so each just picks the entry step that
     * twoFactorStart later turns into a destination and arguments.
     */
    fun showLoginTwoFactorVerificationSelectionScreen(): SignInUpdate = twoFactor(TwoFactorEntryStep.LoginTwoFactorSelectionScreen)

    /**
     * Every argument is stored on the entry step; twoFactorStart passes all but emailAddress to
     * the routing screen.
     */
    fun showLoginTwoFactorCodeVerification(
        codeId: String?,
        authMethod: AuthMethod,
        deliveryMethod: DeliveryMethod?,
        emailAddress: String?,
        phoneNumber: String?,
        totpNickname: String?,
    ): SignInUpdate = twoFactor(
        TwoFactorEntryStep.LoginVerifyCode(codeId, authMethod, deliveryMethod, emailAddress, phoneNumber, totpNickname),
    )

    fun showUserEnrollmentTwoFactorEnrollment(): SignInUpdate = twoFactor(TwoFactorEntryStep.NewUserEnrollmentTwoFactorEnrollment)

    fun showNewUserEnrollmentTwoFactorVerificationSelectionScreen(): SignInUpdate =
        twoFactor(TwoFactorEntryStep.NewUserEnrollmentTwoFactorSelectionScreen)

    fun showNewUserEnrollmentTwoFactorCodeVerification(
        enrollmentId: String?,
        authMethod: AuthMethod,
        deliveryMethod: DeliveryMethod?,
        email: String?,
        phone: String?,
        nickname: String?,
    ): SignInUpdate = twoFactor(
        TwoFactorEntryStep.NewUserEnrollmentVerifyCode(enrollmentId, authMethod, deliveryMethod, email, phone, nickname),
    )

    fun showRecoveryTwoFactorEnrollment(): SignInUpdate = twoFactor(TwoFactorEntryStep.RecoveryUserTwoFactorEnrollment)

    fun showRecoveryCodeVerificationSelectionScreen(): SignInUpdate = twoFactor(TwoFactorEntryStep.RecoveryTwoFactorSelectionScreen)

    fun showRecoveryCodeVerification(
        enrollmentId: String?,
        authMethod: AuthMethod,
        deliveryMethod: DeliveryMethod?,
        email: String?,
        phone: String?,
        nickname: String?,
    ): SignInUpdate = twoFactor(
        TwoFactorEntryStep.RecoveryVerifyCode(enrollmentId, authMethod, deliveryMethod, email, phone, nickname),
    )

    /**
     * No sub-state is set: the entry step carries everything. SignInFlowFragment opens the graph
     * only while its host has no destination, so a later TwoFactorFlow step on the same host
     * leaves the graph where it is.
     */
    private fun twoFactor(entryPoint: TwoFactorEntryStep): SignInUpdate =
        { it.copy(step = SignInStep.TwoFactorFlow(entryPoint)) }
    // endregion

    // region Enrollment
    fun showUserLookup(): SignInUpdate = {
        it.copy(
            step = SignInStep.UserLookup,
            userLookupState = it.userLookupState.copy(
                showingProgress = false,
                bannerError = null,
                dialogError = null,
                dialogType = UserLookupDialogType.DEFAULT,
            ),
        )
    }

    /**
     * showUserLookup runs first and clears the banner, the dialog error and the dialog type, and
     * only then is the banner set, so the banner is the only error left.
     */
    fun showUserLookupWithError(@StringRes message: Int): SignInUpdate = showUserLookup() andThen {
        it.copy(userLookupState = it.userLookupState.copy(bannerError = stringProviderForResource(message)))
    }

    /**
     * Memo mode uses the same banner path with a fixed message.
     */
    fun showUserLookupWithMemoModeError(): SignInUpdate = showUserLookupWithError(R.string.memo_mode_error_message)

    fun showEnrollmentCredentialsCreation(): SignInUpdate = { it.copy(step = SignInStep.EnrollmentCredentials) }
    // endregion

    // region Recovery
    fun showRecoveryLookup(): SignInUpdate = {
        it.copy(step = SignInStep.RecoveryLookup, recoveryLookupState = it.recoveryLookupState.copy(showingProgress = false))
    }

    /**
     * Lookup by username resets the whole recovery lookup state to its initial value, dropping
     * anything typed; showRecoveryLookup instead keeps it and only stops progress.
     */
    fun showRecoveryLookupByUsernameInfo(): SignInUpdate =
        { it.copy(step = SignInStep.RecoveryLookup, recoveryLookupState = RecoveryLookupStateUpdates.initialState()) }

    /**
     * Account lookup starts from the initial state with Left account info of two empty fields;
     * that Left is what makes screen() pick RecoveryLookupFragment while the step stays
     * RecoveryLookup.
     */
    fun showRecoveryLookupByAccountInfo(): SignInUpdate = {
        it.copy(
            step = SignInStep.RecoveryLookup,
            recoveryLookupState = RecoveryLookupStateUpdates.initialState()
                .copy(lookupInfo = Either.Left(RecoveryLookupByAccountInfo("", ""))),
        )
    }

    /**
     * Keeps the typed input, turns progress off and adds the banner, in that order through
     * andThen.
     */
    fun showRecoveryLookupWithError(@StringRes message: Int): SignInUpdate = showRecoveryLookup() andThen {
        it.copy(recoveryLookupState = it.recoveryLookupState.copy(bannerError = stringProviderForResource(message)))
    }

    fun showRecoveryLookupWithMemoModeError(): SignInUpdate = showRecoveryLookupWithError(R.string.memo_mode_error_message)

    /**
     * Also turns off the lookup form's progress, so it is idle if shown again; the channel screen
     * gets a new state with the masked email and phone, either of which may be null.
     */
    fun showRecoveryMagicLinkChannelSelection(maskedEmail: String?, maskedPhoneNumber: String?): SignInUpdate = {
        it.copy(
            step = SignInStep.RecoveryMagicLinkChannelSelection,
            recoveryLookupState = it.recoveryLookupState.copy(showingProgress = false),
            recoveryMagicLinkChannelSelectionState =
                RecoveryMagicLinkChannelSelectionModelState(maskedEmail, maskedPhoneNumber, false, null),
        )
    }

    /**
     * Same pattern: the channel screen's progress stops and the sent screen gets the masked value
     * the link went to.
     */
    fun showRecoveryMagicLinkSent(maskedValue: String): SignInUpdate = {
        it.copy(
            step = SignInStep.RecoveryMagicLinkSent,
            recoveryMagicLinkChannelSelectionState = it.recoveryMagicLinkChannelSelectionState.copy(showingProgress = false),
            recoveryMagicLinkSentState = RecoveryMagicLinkSentModelState(maskedValue),
        )
    }

    /**
     * The verify screen gets a new state on every entry, built with true and null.
     */
    fun showRecoveryMagicLinkVerification(): SignInUpdate = {
        it.copy(step = SignInStep.RecoveryMagicLinkVerify, recoveryMagicLinkVerifyState = RecoveryMagicLinkVerifyModelState(true, null))
    }

    /**
     * Uses the password management screen with only the username; the old password slot is null.
     */
    fun showRecoveryPasswordReset(username: String): SignInUpdate = {
        it.copy(
            step = SignInStep.RecoveryResetPassword,
            passwordManagementState = PasswordManagementViewState.Loading(username, false, null, null, true),
        )
    }
    // endregion

    // region After verification
    fun showBillPayQuery(): SignInUpdate = { it.copy(step = SignInStep.BillPayQuery) }

    /**
     * Entering bill pay credentials clears both fields, while the error update below keeps them
     * and only stops progress.
     */
    fun showBillPayCredentials(): SignInUpdate =
        { it.copy(step = SignInStep.BillPayCredentials, billPayState = SignInBillPayModelState("", "", false, null)) }

    fun showBillPayCredentialsWithError(message: StringProvider): SignInUpdate = {
        it.copy(step = SignInStep.BillPayCredentials, billPayState = it.billPayState.copy(showingProgress = false, error = message))
    }

    /**
     * The taskId is stored in the questions state, which tells these questions apart from the
     * login ones on the same screen.
     */
    fun showBillPayQuestions(questions: List<String>, taskId: TaskId): SignInUpdate =
        { it.copy(step = SignInStep.BillPayQuestions, questionsState = questionsState(questions, taskId)) }

    /**
     * Same for options: the taskId is the fourth argument of the options state.
     */
    fun showBillPayOptions(options: List<LoginOption>, taskId: TaskId): SignInUpdate =
        { it.copy(step = SignInStep.BillPayOptions, optionsState = OptionsModelState(options, null, false, taskId)) }

    fun showProfile(): SignInUpdate = { it.copy(step = SignInStep.Profile) }

    /**
     * SignInModelState().passcodeState copies the declared default, so each visit starts at
     * PasscodeStep.INITIAL with empty fields.
     */
    fun showPasscode(): SignInUpdate = { it.copy(step = SignInStep.Passcode, passcodeState = SignInModelState().passcodeState) }

    /**
     * Only a flag for the host; the step stays as it is.
     */
    fun navigateToDashboard(): SignInUpdate = { it.copy(navigateToDashboard = true) }
    // endregion

    // region Dialogs
    fun showAccountDormantError(): SignInUpdate = dialog(
        SignInDialogType.ACCOUNT_LOCKED_OR_DORMANT,
        R.string.your_account_is_locked,
        R.string.account_dormant_or_locked_message,
        R.string.contact_institution,
    )

    /**
     * Returns one shared update value rather than building a dialog here.
     */
    fun showAccountLockedError(): SignInUpdate = ShowAccountLockedErrorUpdate

    /**
     * This dialog shares its title and button text with the dormant one; dialogType
     * ACCOUNT_LOCKED_ACTION_CALL is what routes its button press differently.
     */
    fun showAccountLockedErrorWithCall(): SignInUpdate = dialog(
        SignInDialogType.ACCOUNT_LOCKED_ACTION_CALL,
        R.string.your_account_is_locked,
        R.string.account_locked_call_message,
        R.string.contact_institution,
    )

    /**
     * The andThen step runs after the dialog is built and records which local user was found.
     */
    fun showExistingUserFound(localUserId: UUID): SignInUpdate = dialog(
        SignInDialogType.EXISTING_USER_ERROR,
        R.string.existing_user_found_title,
        R.string.existing_user_found_message,
        R.string.ok,
    ) andThen { it.copy(existingLocalUserId = localUserId) }

    /** The dialog closes; the user it named stays known so its button can act on it. */
    fun dismissDialog(): SignInUpdate = { it.copy(dialogViewState = null, dialogType = SignInDialogType.NONE) }

    /**
     * Every dialog built here is not cancelable, has Cancel as its negative button and also stops
     * the credentials form's progress.
     */
    private fun dialog(type: SignInDialogType, title: Int, message: Int, positive: Int): SignInUpdate = {
        it.copy(
            credentialsState = it.credentialsState.copy(showingProgress = false),
            dialogType = type,
            dialogViewState = ConfirmationDialogViewState(
                cancelable = false,
                title = stringProviderForResource(title),
                message = stringProviderForResource(message),
                positiveButton = stringProviderForResource(positive),
                negativeButton = stringProviderForResource(R.string.cancel),
            ),
        )
    }
    // endregion

    // region Host requests
    fun launchCallInstitution(phoneNumber: String): SignInUpdate =
        { it.copy(intentToLaunch = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))) }

    /**
     * intentToLaunch stays set until this runs, so every state published in between still carries
     * the same dial intent.
     */
    fun clearIntentToLaunch(): SignInUpdate = { it.copy(intentToLaunch = null) }

    /**
     * The report stays in state; SignInFlowFragment sends it only when it is not the same object
     * as the last one it sent, so sending again needs a new report object, even if it has equal
     * contents.
     */
    fun launchSendFeedback(report: DiagnosticReport): SignInUpdate = { it.copy(sendFeedbackReport = report) }

    /**
     * Like navigateToDashboard, a flag with no reset among these updates.
     */
    fun exitApp(): SignInUpdate = { it.copy(exitApp = true) }
    // endregion
}
