/*
 * Drives a screen that sends a two-factor code for one phone, email or Authy method and then
 * checks the code the user types. Creating the ViewModel starts a send at once, and all screen
 * data sits in one non-null view state that each step rewrites through update. A successful verify
 * records a new enrolled method in the repository and emits a success subtext. Other results
 * either write error state or fire one-shot events for high-risk auth and authentication errors. A
 * dialog placed in state is closed through onDialogClicked or onDialogCancelled, and both clear
 * it.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.VerificationDialogType
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import org.joda.time.DateTime

/**
 * The verifying side reads verificationType, email, phone, countryCode and enrollmentId from these
 * constructor values. The sending side and the success subtext read type, enrollment id and
 * delivery method from the current view state.
 */
class SettingsTwoFactorVerificationViewModel(
    private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
    private val verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
    private val enrollmentRepository: TwoFactorEnrollmentsRepository,
    private val verificationType: VerificationType,
    private val deliveryMethod: DeliveryMethod?,
    private val email: String?,
    private val phone: String?,
    private val countryCode: String?,
    private val enrollmentId: String?
) : ViewModel() {

    val navigation = NavigationLiveEvent()
    val sentCodeToast = SingleLiveEvent<Int>()
    val navigateToSuccess = SingleLiveEvent<StringProvider>()

    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val handleAuthenticationError = SingleLiveEvent<Unit>()

    /**
     * The state is built from positional arguments, so their order must match the state class
     * constructor. It starts with an empty code string, both boolean flags false and no dialog.
     */
    private val _viewState = NonNullMutableLiveData(
        SettingsTwoFactorVerificationViewState(
            null,
            enrollmentId,
            "",
            verificationType,
            deliveryMethod,
            false,
            false,
            null,
            email,
            phone
        )
    )
    /**
     * Exposes the same object as _viewState, so observers see every internal update directly.
     */
    val viewState = _viewState

    /**
     * Runs once per ViewModel instance. Since a ViewModel survives configuration changes, rotating
     * the screen does not send a second code.
     */
    init {
        sendCode()
    }

    /**
     * Clears the input error first, so a stale incorrect-code message goes away as soon as the
     * user edits the code.
     */
    fun setVerificationCode(verificationCode: String) {
        clearInputError()
        _viewState.update(setVerificationCodeState(verificationCode))
    }

    fun onVerifyClicked() {
        // A click while verify is disabled does nothing, so no request is sent.
        if (!_viewState.value.isVerifyEnabled) return
        // The verifying state is set before the request. The callback clears it first for every
        // result, so the screen never stays stuck in the verifying state.
        _viewState.update(verifyingState)
        clearInputError()

        verifyTwoFactorAuthUseCase.execute(
            SettingsTwoFactorVerificationUseCase.Params(
                _viewState.value.verificationType.toVerifyAuthMethod(),
                _viewState.value.verificationCode,
                _viewState.value.rememberDevice,
                false,
                null,
                null
            )
        ) {
            // Clears the verifying state before branching, so every result below starts from a
            // non-verifying state.
            _viewState.update(clearVerifyingState)

            when (it) {
                is SettingsTwoFactorVerificationUseCase.Result.Success -> {

                    // Builds the enrolled method that matches the verification type and stamps
                    // enrolledOn with the current time as a string.
                    val verificationMethod = when (verificationType) {
                        // The enrollment id is force-unwrapped here and in the EMAIL branch, so a
                        // null id throws NullPointerException for these types.
                        VerificationType.PHONE -> TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment(
                            enrollmentId = enrollmentId?.let(::EnrollmentId)!!,
                            deliveryMethodSupported = true,
                            enrolledOn = DateTime.now().toString(),
                            emailAddress = email,
                            isVerified = true,
                            showAllDeliveryMethods = null,
                            displaySendButtons = null,
                            withMask = null,
                            countryCode = countryCode,
                            phoneNumber = phone
                        )
                        VerificationType.EMAIL -> TwoFactorEnrolledMethod.TwoFactorAuthEmailEnrollment(
                            enrollmentId = enrollmentId?.let(::EnrollmentId)!!,
                            enrolledOn = DateTime.now().toString(),
                            emailAddress = email,
                            isVerified = true
                        )

                        // Authy enrollments take no enrollment id, so a null id is accepted here.
                        VerificationType.AUTHY -> TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment(
                            enrolledOn = DateTime.now().toString(),
                            emailAddress = email,
                            countryCode = countryCode,
                            isVerified = true,
                            phoneNumber = phone
                        )
                    }

                    // The method is stored before the success event fires, so the repository
                    // already holds it when navigation happens.
                    enrollmentRepository.addEnrolledMethod(verificationMethod)

                    // For example, a PHONE state with SMS delivery emits the phone success subtext
                    // with the text_message resource filled in.
                    _viewState.value.also { viewState ->
                        navigateToSuccess.value =
                            getSubtextWithVerifyType(viewState.verificationType, viewState.deliveryMethod)
                    }
                }
                is SettingsTwoFactorVerificationUseCase.Result.GenericFailure ->
                    _viewState.update(genericFailureState)
                SettingsTwoFactorVerificationUseCase.Result.DoSError ->
                    _viewState.update(doSErrorState)
                SettingsTwoFactorVerificationUseCase.Result.IncorrectCode ->
                    _viewState.update(incorrectCodeState)
                // A high-risk result skips the view state and goes straight to the one-shot event.
                // An unauthorized user is handled the same way.
                SettingsTwoFactorVerificationUseCase.Result.NeedsHighRiskAuth ->
                    navigateToHighRisk.call()
                SettingsTwoFactorVerificationUseCase.Result.UnauthorizedUser ->
                    handleAuthenticationError.call()
            }
        }
    }

    /**
     * sendCode clears the input error again, so the second clear has no further effect.
     */
    fun onResendCodeClicked() {
        clearInputError()
        sendCode()
    }

    /**
     * Sends using the type, enrollment id and delivery method held in the current view state, not
     * the constructor values.
     */
    private fun sendCode() {
        clearInputError()
        sendTwoFactorAuthMethodUseCase.execute(
            SendTwoFactorAuthMethodUseCase.Params(
                _viewState.value.verificationType.toSendAuthMethod(),
                _viewState.value.enrollmentId,
                _viewState.value.deliveryMethod
            )
        ) {
            when (it) {
                // Success only shows a toast, and the view state is left as it is.
                SendTwoFactorAuthMethodUseCase.Result.Success ->
                    sentCodeToast.value = R.string.verification_code_sent
                SendTwoFactorAuthMethodUseCase.Result.GenericFailure ->
                    _viewState.update(sendGenericFailureState)
                // A rejected method puts a DISMISS dialog in state and inserts the rejected phone
                // into its message. Its positive button only dismisses the dialog.
                SendTwoFactorAuthMethodUseCase.Result.DosError ->
                    _viewState.update(sendDosErrorState)
                is SendTwoFactorAuthMethodUseCase.Result.MethodRejected -> _viewState.update { state ->
                    state.copy(
                        dialog = VerificationDialogType.DISMISS to ConfirmationDialogViewState(
                            title = R.string.phone_number_resume_messages.asStringProvider(),
                            message = StringProvider.stringProviderForResource(
                                R.string.phone_number_rejected_subtext,
                                it.withPhone
                            ),
                            positiveButton = R.string.ok.asStringProvider()
                        )
                    )
                }
                SendTwoFactorAuthMethodUseCase.Result.UnauthorizedUser ->
                    handleAuthenticationError.call()
            }
        }
    }

    private fun clearInputError() {
        _viewState.update(clearInputErrorState)
    }

    override fun onCleared() {
        super.onCleared()
        sendTwoFactorAuthMethodUseCase.clear()
        verifyTwoFactorAuthUseCase.clear()
    }

    /**
     * Only the POSITIVE button on NEEDS_HIGH_RISK or HANDLE_UNAUTHORIZED_USER dialogs fires an
     * event. Any other dialog type, or any other button, only dismisses.
     */
    fun onDialogClicked(type: DialogButton) {
        when (type) {
            DialogButton.POSITIVE -> viewState.value.dialog?.first?.also { dialogType ->
                when (dialogType) {
                    VerificationDialogType.NEEDS_HIGH_RISK -> navigateToHighRisk.call()
                    VerificationDialogType.HANDLE_UNAUTHORIZED_USER -> handleAuthenticationError.call()
                    else -> { /* no-op */
                    }
                }
            }
            else -> { /* no-op */
            }
        }
        // Runs for every button after the dialog type has been read. Clearing the dialog any
        // earlier would leave no type to act on.
        dismissDialog()
    }

    fun onDialogCancelled() {
        dismissDialog()
    }

    private fun dismissDialog() {
        _viewState.update(dismissDialogState)
    }

    /**
     * For PHONE, the delivery method picks the inner resource: VOICE gives phone_call, SMS gives
     * text_message, and null or anything else gives the default subtext. EMAIL and AUTHY each have
     * a fixed resource.
     */
    private fun getSubtextWithVerifyType(
        verifyType: VerificationType,
        deliveryMethod: DeliveryMethod?
    ): StringProvider = when (verifyType) {
        VerificationType.PHONE -> StringProvider.stringProviderForResource(
            R.string.phone_two_factor_success_subtext,
            when (deliveryMethod) {
                DeliveryMethod.VOICE -> StringProvider.stringProviderForResource(R.string.phone_call)
                DeliveryMethod.SMS -> StringProvider.stringProviderForResource(R.string.text_message)
                else -> StringProvider.stringProviderForResource(R.string.phone_default_two_factor_success_subtext)
            }
        )
        VerificationType.EMAIL -> StringProvider.stringProviderForResource(
            R.string.email_two_factor_success_subtext
        )
        VerificationType.AUTHY -> StringProvider.stringProviderForResource(
            R.string.authy_two_factor_success_subtext
        )
    }

    /**
     * Holds the shared use cases and repository, and create adds the per-screen values. Here
     * create takes enrollmentId first, while the ViewModel constructor takes it last, so
     * positional arguments must be kept aligned.
     */
    class Factory(
        private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
        private val verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
        private val enrollmentRepository: TwoFactorEnrollmentsRepository
    ) {
        /** @param enrollmentId The ID of the enrollment to verify; required for [VerificationType.PHONE] and [VerificationType.EMAIL] */
        fun create(
            enrollmentId: String?,
            verificationType: VerificationType,
            deliveryMethod: DeliveryMethod?,
            email: String?,
            phone: String?,
            countryCode: String?
        ): ViewModelProvider.Factory = viewModelFactory {
            // The constructor is called positionally, so swapping any two nullable String
            // arguments would still compile but would pass the wrong values.
            SettingsTwoFactorVerificationViewModel(
                sendTwoFactorAuthMethodUseCase,
                verifyTwoFactorAuthUseCase,
                enrollmentRepository,
                verificationType,
                deliveryMethod,
                email,
                phone,
                countryCode,
                enrollmentId
            )
        }
    }
}
