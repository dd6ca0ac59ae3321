package com.welnemex.grip.login

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.andThen
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SaveSmartlockCredentialResult
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.TestRun
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.enrollment.model.EnrollmentCredentials
import com.welnemex.android.enrollment.usecase.CredentialsValidationResult
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.useragreement.usecase.UpdateEulaAcceptance
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.event.permission.RequestPermissionEvent
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.StartupData
import com.welnemex.grip.signin.TwoFactorEntryStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaStateUpdates
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import com.welnemex.grip.util.permission.CheckPermissionResult
import com.welnemex.grip.util.permission.PermissionUtil
import io.reactivex.ObservableSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SignInViewModel(
    application: Application,
    private val bus: GripBus,
    private val userEnrollmentService: UserEnrollmentService,
    private val schedulers: SchedulerProvider,
    private val eulaManager: EulaManager,
    private val updateEulaAcceptance: UpdateEulaAcceptance,
    private val permissionUtil: PermissionUtil,
    private val startAtRecovery: Boolean,
    private val recoveryMagicLinkId: MagicLinkId?,
    private val smartLockUtil: SmartLockUtil,
    private val dispatchers: DispatcherProvider,
    private val modelState: NonNullMutableLiveData<SignInModelState>
) :
    AndroidViewModel(application),
    SignInWelcomeViewModel,
    SignInEulaViewModel,
    SignInCredentialsViewModel,
    SignInQuestionsViewModel,
    SignInOptionsViewModel,
    SignInPasswordManagementViewModel,
    SignInBillPayViewModel,
    SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel,
    SignInNavigationHandler {

    companion object {

        /**
         * Credentials are validated on the io scheduler. Each result is paired with the
         * credentials that produced it, so downstream code has both.
         */
        private fun initializeSignInLambda(
            model: SignInViewModel,
            credentials: EnrollmentCredentials
        ): ObservableSource<Pair<CredentialsValidationResult, EnrollmentCredentials>> =
            model.userEnrollmentService.validateCredentials(credentials)
                .toObservable()
                .subscribeOn(model.schedulers.io())
                .map { initializeSignInLambdaPair(credentials, it) }

        private fun initializeSignInLambdaPair(
            credentials: EnrollmentCredentials,
            validationResult: CredentialsValidationResult
        ): Pair<CredentialsValidationResult, EnrollmentCredentials> =
            validationResult to credentials
    }

    private fun ensureCorrectStepShowing(data: StartupData) {
        // Only Welcome triggers the starting step. Other steps are kept as they are, except for
        // bill pay or profile steps whose feature is now disabled.
        when (modelState.value.step) {
            SignInStep.Welcome -> showStartingStep(data)
            SignInStep.BillPayQuery,
            SignInStep.BillPayCredentials,
            SignInStep.BillPayQuestions,
            SignInStep.BillPayOptions -> {
                // This skips past a bill pay step that can no longer be shown, as if bill pay had
                // finished.
                if (!modelState.value.billPayEnabled) onBillPayCompleted()
            }
            SignInStep.Profile -> {
                if (!modelState.value.profileEnabled) onProfileCompleted()
            }
            else -> Unit
        }
    }

    private fun showStartingStep(data: StartupData) {
        // The toolbar is shown only when signed-in user entries already exist.
        val toolbarStateUpdate = if (data.signedInUserEntries.isNotEmpty()) {
            SignInModelStateUpdates.showToolbar()
        } else {
            SignInModelStateUpdates.hideToolbar()
        }
        // The pre-credentials EULA takes precedence over starting at recovery. The recovery start
        // is re-checked once that EULA is accepted in onEulaDialogClicked.
        if (modelState.value.userAgreementBeforeCredentials) {
            showPreCredentialsEula(toolbarStateUpdate)
        } else {
            if (startAtRecovery && modelState.value.selfRecoveryEnabled) {
                // With a magic link id the link is verified and only the toolbar update is
                // applied. Without one, the recovery lookup by username is shown instead.
                recoveryMagicLinkId?. let {
                    verifyMagicLink(it)
                    performSignInUpdate(toolbarStateUpdate)
                }?: run {
                    performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo() andThen toolbarStateUpdate)
                }
            } else {
                performSignInUpdate(SignInModelStateUpdates.showCredentials() andThen toolbarStateUpdate)
            }
        }
    }

    override fun onAcceptEula() {
        performEulaUpdate(SignInEulaStateUpdates.showConfirmation())
    }

    override fun onEulaDialogClicked(type: DialogButton) {
        // The confirmation is hidden for every button before branching. Any non-positive button
        // therefore only dismisses it and leaves the step unchanged.
        performEulaUpdate(SignInEulaStateUpdates.hideConfirmation())
        val currentState = modelState.value.step
        if (currentState == SignInStep.PreCredentialsEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    // Pre-credentials and enrollment EULAs are accepted through eulaManager, while
                    // the post-verification EULA goes through updateEulaAcceptance instead.
                    eulaManager.acceptEula(modelState.value.eulaState.eulaId)
                    if (startAtRecovery && modelState.value.selfRecoveryEnabled) {
                        // Unlike showStartingStep, this path applies no toolbar update, so the
                        // toolbar keeps whatever state it had while the EULA was showing.
                        recoveryMagicLinkId?.let { verifyMagicLink(it) }
                            ?: performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo())
                    } else {
                        performSignInUpdate(SignInModelStateUpdates.showCredentials())
                    }
                }
                else -> Unit
            }
        } else if (currentState == SignInStep.EnrollmentEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    eulaManager.acceptEula(modelState.value.eulaState.eulaId)
                    showEnrollmentCredentials()
                }
                else -> Unit
            }
        } else if (currentState == SignInStep.PostVerificationEula) {
            when (type) {
                DialogButton.POSITIVE -> {
                    updateEulaAcceptance.persistEulaAcceptance(modelState.value.eulaState.eulaId)
                    onVerificationCompleted()
                }
                else -> Unit
            }
        }
    }

    override fun onEulaDialogCancelled() {
        performEulaUpdate(SignInEulaStateUpdates.hideConfirmation())
    }

    /**
     * This is a no-op unless the current step is a TwoFactorFlow. The entry point decides whether
     * login, recovery or new-user enrollment continues.
     */
    fun onTwoFactorVerificationComplete(username: String?) {
        val currentStep = viewState.value.step
        if (currentStep is SignInStep.TwoFactorFlow) {
            when (val entryPoint = currentStep.entryPoint) {
                TwoFactorEntryStep.LoginUserTwoFactorEnrollment,
                is TwoFactorEntryStep.LoginVerifyCode,
                TwoFactorEntryStep.LoginTwoFactorSelectionScreen -> onVerificationCompleted()
                TwoFactorEntryStep.RecoveryUserTwoFactorEnrollment,
                is TwoFactorEntryStep.RecoveryVerifyCode,
                TwoFactorEntryStep.RecoveryTwoFactorSelectionScreen -> {
                    when (username) {
                        // Recovery 2FA paths require a username to reach password reset. A null
                        // here throws rather than continuing without one.
                        null -> throw IllegalStateException("username should not be null after recovery 2FA verification")
                        else -> showRecoveryPasswordReset(username)
                    }
                }
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorEnrollment,
                TwoFactorEntryStep.NewUserEnrollmentTwoFactorSelectionScreen,
                is TwoFactorEntryStep.NewUserEnrollmentVerifyCode -> showEnrollmentEula()
            }
        }
    }

    /**
     * The order is EULA, then bill pay, then profile, then passcode. An unaccepted current EULA
     * always blocks the later steps, and bill pay wins when both bill pay and profile are enabled.
     */
    private fun onVerificationCompleted() {
        if (!eulaManager.hasUserAcceptedCurrentEula()) {
            showPostVerificationEula()
        } else if (modelState.value.billPayEnabled) {
            performSignInUpdate(SignInModelStateUpdates.hideToolbar() andThen SignInModelStateUpdates.showBillPayQuery())
        } else if (modelState.value.profileEnabled) {
            showProfile()
        } else {
            performSignInUpdate(SignInModelStateUpdates.hideToolbar() andThen SignInModelStateUpdates.showPasscode())
        }
    }

    private fun storeCredential(username: String, password: String) {
        // SmartLock is skipped entirely during application test runs.
        if (TestRun.isApplicationTestRun()) return
        viewModelScope.launch {
            // Only a resolution request is acted on. Every other save result is ignored.
            when (val result = smartLockUtil.saveCredential(username, password)) {
                is SaveSmartlockCredentialResult.ResolutionRequired -> resolveCredentialsStorage(result.exception)
                else -> { }
            }
        }
    }

    private fun deleteCredential() {
        if (TestRun.isApplicationTestRun()) return
        // Username and password are read before launching, so the credential deleted is the one
        // present at call time, not after later state changes.
        val username = viewState.value.credentialsState.username
        val password = viewState.value.credentialsState.password
        viewModelScope.launch {
            smartLockUtil.deleteCredential(username, password)
        }
    }

    override fun onForgotClicked() {
        when (modelState.value.selfRecoveryEnabled) {
            true -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupByUsernameInfo())
            else -> performCredentialsUpdate(CredentialsStateUpdates.showForgotDialog())
        }
    }

    override fun onForgotAcknowledged() {
        performCredentialsUpdate(CredentialsStateUpdates.hideForgotDialog())
    }

    override fun onContactInstitution() {
        // The forgot dialog is closed before the call is started.
        onForgotAcknowledged()
        callInstitution()
    }

    override fun onLogoClicked() {
        performCredentialsUpdate(CredentialsStateUpdates.updateSendFeedback())
    }

    override fun onSendFeedbackDismissed() {
        performCredentialsUpdate(CredentialsStateUpdates.dismissSendFeedbackDialog())
    }

    override fun onSendFeedback(activity: Activity) {
        // The feedback dialog is dismissed first, whatever the permission outcome.
        performCredentialsUpdate(CredentialsStateUpdates.dismissSendFeedbackDialog())
        // Each permission outcome leads to exactly one action: send now, request the permission
        // through the bus, or show a rationale first.
        when (permissionUtil.checkPermission(activity, WRITE_EXTERNAL_STORAGE)) {
            CheckPermissionResult.GRANTED -> sendFeedback()
            CheckPermissionResult.NOT_GRANTED -> bus.post(RequestPermissionEvent.forWriteExternalStorage())
            CheckPermissionResult.SHOULD_SHOW_RATIONALE_BEFORE_REQUESTING -> showRationaleBeforeRequestingPermission()
        }
    }

    private fun sendFeedback(): Job = viewModelScope.launch {
        // The diagnostic report is gathered off the main thread
        val report = withContext(dispatchers.io) {
            createSendFeedbackDiagnosticReport()
        }
        // After withContext returns, execution is back on viewModelScope's dispatcher, so the
        // state update happens there.
        performSignInUpdate(SignInModelStateUpdates.launchSendFeedback(report))
    }

}
