package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import arrow.core.Either
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.network.mappers.toNetwork
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.enrollment.network.UserLookupNetworkRequest
import com.welnemex.android.enrollment.usecase.CredentialsRulesResult
import com.welnemex.android.enrollment.usecase.UserEnrollmentService
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.recovery.network.NetworkRecoveryUserLookupByUsernameRequest
import com.welnemex.android.recovery.network.UserLookupRecoveryNetworkRequest
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.signin.network.LoginNetworkRequest
import com.welnemex.android.signin.usecase.SignInService
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.password.PasswordManagementStateUpdates
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.TwoFactorEntryStep
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.EnrollmentCredentialsStateUpdates
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupModelState
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupModelState
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.UUID

class SignInViewModel(
    application: Application,
    private val deviceProvider: DeviceProvider,
    private val signInService: SignInService,
    private val userEnrollmentService: UserEnrollmentService,
    private val userRecoveryService: UserRecoveryService,
    private val schedulers: SchedulerProvider
) : AndroidViewModel(application),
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

    /**
     * The state holder never holds null, so modelState.value is read without null checks.
     */
    private val modelState = NonNullMutableLiveData(SignInModelState())
    /**
     * All subscriptions are added here so they can be disposed together.
     */
    private val disposable = CompositeDisposable()

    private fun showRecoveryPasswordReset(username: String) {
        // The state update must come first, because loadPasswordRules reads the current step and
        // password management state to decide which rules source to call.
        performSignInUpdate(SignInModelStateUpdates.showRecoveryPasswordReset(username))
        loadPasswordRules()
    }

    private fun showAccountDormantError() {
        val state = SignInModelStateUpdates.showAccountDormantError()
        performSignInUpdate(state)
    }

    private fun showAccountLockedError() {
        // With self-recovery enabled, the locked message sends the user toward recovery. Otherwise
        // the variant that offers a call is shown.
        val update =
            if (modelState.value.selfRecoveryEnabled)
                SignInModelStateUpdates.showAccountLockedError()
            else
                SignInModelStateUpdates.showAccountLockedErrorWithCall()

        performSignInUpdate(update)
    }

    private fun showExistingUserMessage(localUserId: UUID) {
        performSignInUpdate(SignInModelStateUpdates.showExistingUserFound(localUserId))
    }

    private fun showCredentialsWithError(message: StringProvider) {
        performSignInUpdate(SignInModelStateUpdates.showCredentialsWithError(message))
    }

    private fun showBillPayCredentialsWithError(message: StringProvider) {
        performSignInUpdate(SignInModelStateUpdates.showBillPayCredentialsWithError(message))
    }

    private fun loadPasswordRules() {
        val passwordManagementState = modelState.value.passwordManagementState
        // Rules are requested only while the password state is Loading and asks for a fetch. Only
        // the PasswordManagement and RecoveryResetPassword steps have a rules source. Any other
        // step gets the start update but no request.
        if (passwordManagementState is PasswordManagementViewState.Loading && passwordManagementState.shouldFetchRules) {
            performPasswordManagementUpdate(PasswordManagementStateUpdates.startRulesRequest())

            when (modelState.value.step) {
                SignInStep.PasswordManagement -> getPasswordRulesForPasswordManagement()
                SignInStep.RecoveryResetPassword -> getPasswordRulesForUserRecovery()
                else -> { }
            }
        }
    }

    private fun getPasswordRulesForPasswordManagement() =
        subscribeForGetRules(signInService.getPasswordRules())

    private fun getPasswordRulesForUserRecovery() =
        subscribeForGetRules(userRecoveryService.getPasswordRules())

    private fun subscribeForGetRules(source: Single<GetPasswordRulesResult>) {
        // The request runs on the io scheduler, and results are delivered on the ui scheduler so
        // that state updates happen on the main thread.
        source.subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault {
                // Any result other than Success, except Unauthorized, applies an empty rules list
                // rather than an error.
                val rules = (it as? GetPasswordRulesResult.Success)?.rules ?: emptyList()
                // Unauthorized leaves the password state untouched and sends the user back to the
                // screen that started the flow, with the timeout retry message.
                if (it == GetPasswordRulesResult.Unauthorized) {
                    // The step is read when the result arrives, not when the request was made. If
                    // the user has moved to another step, an Unauthorized result changes nothing.
                    when (viewState.value.step) {
                        SignInStep.RecoveryResetPassword -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookupWithError(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                        SignInStep.PasswordManagement -> showCredentialsWithError(StringProvider.stringProviderForResource(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                        else -> { }
                    }
                } else {
                    performPasswordManagementUpdate(PasswordManagementStateUpdates.applyRulesResult(rules))
                }
            }
            .addTo(disposable)
    }

    private fun createLoginRequest(username: String, password: String, nuDetectPayload: String) =
        LoginNetworkRequest(
            institutionId = modelState.value.primaryInstitutionId.orNull()!!.id,
            password = password,
            username = username,
            deviceId = deviceProvider.deviceId().id,
            deviceInfo = deviceProvider.deviceInfo().toNetwork(),
            nuDetectPayload = nuDetectPayload
        )

    private fun toUserLookupRequest(
        receiver: SignInUserLookupModelState,
        institutionId: InstitutionId,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
        nuDetectPayload: String
    ) =
        UserLookupNetworkRequest(
            identifier = receiver.identifier,
            institutionId = institutionId.id,
            accountNumber = receiver.accountNumber,
            phoneNumber = receiver.sanitizedPhoneNumber,
            email = receiver.email,
            deviceId = deviceId.id,
            deviceInfo = deviceInfo.toNetwork(),
            nuDetectPayload = nuDetectPayload
        )

    private fun toRecoveryLookupRequest(
        receiver: SignInRecoveryLookupModelState,
        institutionId: InstitutionId,
        deviceId: DeviceId,
        deviceInfo: DeviceInfo,
        nuDetectPayload: String
    ): Either<UserLookupRecoveryNetworkRequest, NetworkRecoveryUserLookupByUsernameRequest> =
        when (val lookupInfo = receiver.lookupInfo) {
            is Either.Right -> Either.Right(
                NetworkRecoveryUserLookupByUsernameRequest(
                    lookupInfo.value.username,
                    lookupInfo.value.email,
                    institutionId.id,
                    deviceId.id,
                    deviceInfo.toNetwork(),
                    nuDetectPayload
                )
            )
            is Either.Left -> Either.Left(
                UserLookupRecoveryNetworkRequest(
                    lookupInfo.value.identifier,
                    institutionId.id,
                    lookupInfo.value.accountNumber,
                    deviceId.id,
                    deviceInfo.toNetwork(),
                    nuDetectPayload
                )
            )
        }

    private fun loadCredentialsRules() {
        // Progress is shown before the request starts, so the screen shows loading until a result
        // branch runs.
        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.showProgress())
        userEnrollmentService.getCredentialsRules()
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                when (result) {
                    is CredentialsRulesResult.Failure ->
                        performEnrollmentCredentialsUpdate(EnrollmentCredentialsStateUpdates.hideCredentialsRulesToggles())
                    is CredentialsRulesResult.Success ->
                        performEnrollmentCredentialsUpdate(
                            EnrollmentCredentialsStateUpdates.showCredentialsRulesToggles(result.username, result.password)
                        )
                    // An expired session leaves the enrollment credentials state alone and returns
                    // to user lookup with the timeout retry message.
                    CredentialsRulesResult.Unauthorized ->
                        performSignInUpdate(SignInModelStateUpdates.showUserLookupWithError(com.welnemex.grip.R.string.enrollment_timeout_retry_error_message))
                }
            }
            .addTo(disposable)
    }

    override fun handleSuccess() =
        onVerificationCompleted()

    override fun handleQuestions(questions: List<String>) =
        showQuestions(questions)

    override fun handleOptions(options: List<LoginOption>) =
        showOptions(options)

    override fun handleTwoFactorSetup() =
        showTwoFactorEnrollment()

    override fun handleCodeVerification() =
        showLoginTwoFactorCodeVerification()

    override fun handlePasswordChange() =
        showChangePassword()

    override fun handleExistingUserFound(localUserId: UUID) =
        showExistingUserMessage(localUserId)

    override fun handleAccountLocked() =
        showAccountLockedError()

    override fun handleAccountDormant() =
        showAccountDormantError()

    /**
     * Two-factor failures return to the credentials screen with a message instead of staying in
     * the two-factor flow.
     */
    fun handleTwoFactorHighRiskAuthResponse() =
        showCredentialsWithError(com.welnemex.grip.R.string.enrollment_timeout_error_message.asStringProvider())

    fun handleTwoFactorUnauthorizedUser() =
        showCredentialsWithError(com.welnemex.grip.R.string.your_session_is_no_longer_valid.asStringProvider())

    /**
     * A match from two-factor is handled the same way as one from the login response.
     */
    fun onTwoFactorExistingUserFound(localId: UUID) =
        handleExistingUserFound(localId)

    fun onTwoFactorSuccessHideToolbar() {
        // Only the two-factor flow carries an entry point. Every other step yields null and leaves
        // the toolbar as it is.
        val currentEntryPoint = when (val step = viewState.value.step) {
            is SignInStep.TwoFactorFlow -> step.entryPoint
            else -> null
        }

        // The toolbar is hidden only for two-factor flows entered from login. LoginVerifyCode is
        // matched by type because it is a class with data, while the other two are compared by
        // equality.
        if (
            currentEntryPoint == TwoFactorEntryStep.LoginTwoFactorSelectionScreen ||
            currentEntryPoint == TwoFactorEntryStep.LoginUserTwoFactorEnrollment ||
            currentEntryPoint is TwoFactorEntryStep.LoginVerifyCode
        ) {
            modelState.update(SignInModelStateUpdates.hideToolbar())
        }
    }

    /**
     * Cancelling the verify dialog needs no state change.
     */
    override fun onRecoveryMagicLinkVerifyDialogCancelled() {
        // no-op
    }
}
