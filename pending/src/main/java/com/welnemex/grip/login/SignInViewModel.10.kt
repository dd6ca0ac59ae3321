package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.deeplink.MagicLinkId
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.multiauth.twofactor.model.AuthMethod
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkChannelType
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkSendResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure
import com.welnemex.android.recovery.usecase.UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure
import com.welnemex.android.recovery.usecase.UserRecoveryService
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.execute
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.R
import com.welnemex.grip.login.option.OptionsModelState
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyStateUpdates
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * One ViewModel backs the whole sign-in, enrollment, recovery and two-factor flow. Navigation
 * between them is a change to modelState.
 */
class SignInViewModel(
    application: Application,
    private val deviceProvider: DeviceProvider,
    private val userRecoveryService: UserRecoveryService,
    private val schedulers: SchedulerProvider,
    private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase,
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
     * The single state shared by every sign-in screen interface this class implements. Each update
     * replaces it with a new value.
     */
    private val modelState = NonNullMutableLiveData(SignInModelState())

    private val disposable = CompositeDisposable()

    private fun onRecoveryMagicLinkChannelSelected(channelType: UserRecoveryMagicLinkChannelType, maskedValue: String) {
        // Progress is shown before the request so the channel screen is busy until a result
        // arrives.
        performRecoveryMagicLinkChannelSelectionStateUpdate(RecoveryMagicLinkChannelSelectionStateUpdates.showProgress())
        userRecoveryService.sendMagicLink(
            channel = channelType,
            deviceId = deviceProvider.deviceId(),
            deviceInfo = deviceProvider.deviceInfo(),
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result: UserRecoveryMagicLinkSendResult ->
                if (result == UserRecoveryMagicLinkSendResult.Success) {
                    // The masked value captured at selection time is what the sent screen shows.
                    performSignInUpdate(SignInModelStateUpdates.showRecoveryMagicLinkSent(maskedValue))
                } else if (result == UserRecoveryMagicLinkSendResult.Failure) {
                    performRecoveryMagicLinkChannelSelectionStateUpdate(RecoveryMagicLinkChannelSelectionStateUpdates.showGenericError())
                }
            }
            .addTo(disposable)
    }

    override fun onRecoveryMagicLinkSentCloseClicked() {
        performSignInUpdate(SignInModelStateUpdates.showCredentials())
    }

    private fun verifyMagicLink(magicLinkId: MagicLinkId) {
        // The verification screen is shown before the request starts, so the verify result updates
        // below land on a screen that is already visible.
        performSignInUpdate(SignInModelStateUpdates.showRecoveryMagicLinkVerification())
        userRecoveryService.verifyMagicLink(
            magicLinkId = magicLinkId.id,
            institutionId = modelState.value.primaryInstitutionId.orNull()!!,
            deviceId = deviceProvider.deviceId(),
            deviceInfo = deviceProvider.deviceInfo(),
        )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
            .subscribeByDefault { result ->
                when (result) {
                    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkVerificationFailure ->
                        performRecoveryMagicLinkVerifyStateUpdate(RecoveryMagicLinkVerifyStateUpdates.showVerificationError())
                    is UserRecoveryMagicLinkVerifyResult_VerifyMagicLinkGenericFailure ->
                        performRecoveryMagicLinkVerifyStateUpdate(RecoveryMagicLinkVerifyStateUpdates.showGenericError())
                    is UserRecoveryMagicLinkVerifyResult_UserLookupRecoveryResult ->
                        handleRecoveryUserLookupResult(result.value)
                }
            }
            .addTo(disposable)
    }

    /**
     * Buttons other than positive and negative leave the state unchanged.
     */
    override fun onRecoveryMagicLinkVerifyDialogClicked(type: DialogButton) {
        when (type) {
            DialogButton.POSITIVE -> performSignInUpdate(SignInModelStateUpdates.showRecoveryLookup())
            DialogButton.NEGATIVE -> performSignInUpdate(SignInModelStateUpdates.showCredentials())
            else -> Unit
        }
    }

    /**
     * Read-modify-write of the whole model: the options sub-state is transformed and the rest of
     * the state is copied unchanged.
     */
    private fun updateOptionState(update: OptionsModelState.() -> OptionsModelState) {
        modelState.value = modelState.value.copy(
            optionsState = update(modelState.value.optionsState)
        )
    }

    private fun showQuestions(questions: List<String>) {
        performSignInUpdate(SignInModelStateUpdates.showQuestions(questions))
    }

    private fun showOptions(signInOptions: List<LoginOption>) {
        performSignInUpdate(SignInModelStateUpdates.showOptions(signInOptions))
    }

    private fun showUserEnrollmentTwoFactorEnrollment() {
        performSignInUpdate(SignInModelStateUpdates.showUserEnrollmentTwoFactorEnrollment())
    }

    private fun showTwoFactorEnrollment() {
        performSignInUpdate(SignInModelStateUpdates.showLoginTwoFactorEnrollment())
    }

    private fun showLoginTwoFactorCodeVerification() {
        getTwoFactorEnrollmentsUseCase.execute { result: GetTwoFactorEnrollmentsUseCase.Result ->
            when (result) {
                is GetTwoFactorEnrollmentsUseCase.Result.Success -> {
                    val defaultEnrollmentId = result.enrollments.defaultEnrollmentId
                    val defaultAuthMethod = result.enrollments.defaultAuthMethod
                    // An unrecognised delivery method is treated as none, so phone and Authy
                    // enrollments can never be picked as the default and the flow falls through to
                    // the selection screen.
                    val defaultDeliveryMethod = result.enrollments.defaultDeliveryMethod.takeIf { it != DeliveryMethod.NOT_RECOGNIZED_BY_CLIENT }
                    // find returns the first match in list order. Email, phone and external
                    // authenticator entries match on the default enrollment id, but Authy and
                    // Symantec match on the default auth method alone, so the first Authy or
                    // Symantec entry wins regardless of its id.
                    val defaultEnrollment = result.enrollments.enrolledAuthMethods.find {
                        when (it) {
                            is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> it.id == defaultEnrollmentId
                            is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment -> it.id == defaultEnrollmentId && defaultDeliveryMethod != null
                            is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment -> defaultAuthMethod == AuthMethod.AUTHY && defaultDeliveryMethod != null
                            is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment -> defaultAuthMethod == AuthMethod.SYMANTEC_VIP
                            is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> it.id == defaultEnrollmentId
                        }
                    }

                    when (defaultEnrollment) {
                        is TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment -> {
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.EMAIL,
                                    deliveryMethod = null,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = null,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment -> {
                            // codeId is null because Authy is selected by auth method, not by id.
                            // defaultDeliveryMethod is non-null here because find required it.
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = null,
                                    authMethod = AuthMethod.AUTHY,
                                    deliveryMethod = defaultDeliveryMethod,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = defaultEnrollment.phone,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment -> {
                            // defaultDeliveryMethod is non-null here because find only accepts a
                            // phone enrollment when it is set.
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.WELNEMEX_OTP,
                                    deliveryMethod = defaultDeliveryMethod,
                                    emailAddress = defaultEnrollment.email,
                                    phoneNumber = defaultEnrollment.phoneNumber,
                                    totpNickname = null
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment -> {
                            // A TOTP authenticator is identified to the user only by its nickname,
                            // with no email, phone or delivery method.
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = defaultEnrollment.id.id,
                                    authMethod = AuthMethod.TOTP,
                                    deliveryMethod = null,
                                    emailAddress = null,
                                    phoneNumber = null,
                                    totpNickname = defaultEnrollment.nickname
                                )
                            )
                        }
                        is TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment ->
                            performSignInUpdate(
                                SignInModelStateUpdates.showLoginTwoFactorCodeVerification(
                                    codeId = null,
                                    authMethod = AuthMethod.SYMANTEC_VIP,
                                    deliveryMethod = null,
                                    emailAddress = null,
                                    phoneNumber = null,
                                    totpNickname = null
                                )
                            )
                        // No enrollment matched the defaults. An empty list means nothing can be
                        // offered, so the user is sent to their institution. Otherwise they choose
                        // a method themselves.
                        null -> {
                            if (result.enrollments.enrolledAuthMethods.isEmpty()) {
                                performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.oops_something_went_wrong_please_contact_your_institution_for_help))
                            } else {
                                performSignInUpdate(SignInModelStateUpdates.showLoginTwoFactorVerificationSelectionScreen())
                            }
                        }
                    }
                }
                // Shown as a session timeout.
                GetTwoFactorEnrollmentsUseCase.Result.DoSError -> {
                    performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.your_session_has_timed_out_please_try_again_later))
                }
                // Both outcomes share the try-again message, unlike an empty enrollment list,
                // which asks the user to contact their institution.
                GetTwoFactorEnrollmentsUseCase.Result.GenericFailure, GetTwoFactorEnrollmentsUseCase.Result.NoEnrolledInfo ->
                    performSignInUpdate(SignInModelStateUpdates.showTwoFactorRetrieveEnrollmentsError(R.string.oops_something_went_wrong_please_try_again_later))
                GetTwoFactorEnrollmentsUseCase.Result.UnauthorizedUser -> {
                    handleTwoFactorUnauthorizedUser()
                }
            }
        }
    }

}
