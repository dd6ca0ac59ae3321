/*
 * Checks the first code from a Symantec VIP device through the settings two-factor verification
 * use case. On success the device's credential id and the current time are added to the
 * enrollments repository, and then the screen receives a success message. An incorrect code or a
 * generic failure sets an error in the state. High-risk and unauthorized results fire events
 * instead.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.SymantecCredentialId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.utils.DispatcherProvider
import org.joda.time.DateTime

/**
 * Verifies the first security code of a Symantec VIP device; a verified device joins the user's
 * enrolled methods.
 */
class SettingsTwoFactorSymantecVerificationViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
    private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
    private val credentialId: String,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * isVerifying is true while a check is pending; error is the message under the code field.
     */
    data class ViewState(val code: String, val institutionName: String, val isVerifying: Boolean, val error: StringProvider?) {
        /**
         * Verify stays disabled while a check runs or the trimmed code is blank.
         */
        val isVerifyEnabled get() = !isVerifying && code.isNotBlank()
    }

    val viewState = NonNullMutableLiveData(ViewState("", "", false, null))
    /**
     * Carries the subtext for the success screen rather than just Unit.
     */
    val navigateToSuccess = SingleLiveEvent<StringProvider>()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    /**
     * Institution updates change only institutionName and leave the code and error alone.
     */
    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionName = institution.name) }
        }
    }

    /**
     * New input clears the error so the message does not stay up after the user edits the code.
     */
    fun onCodeEntered(code: String) = viewState.update { it.copy(code = code.trim(), error = null) }

    fun onVerifyClicked() {
        viewState.update { it.copy(isVerifying = true, error = null) }
        // The answer is the state's code at call time. No device remembering, default method or
        // payload is sent, and the device is not made the default method.
        verifyTwoFactorAuthUseCase.execute(
            SettingsTwoFactorVerificationUseCase.Params(
                verifyAuthMethod = VerifyAuthMethod.SYMANTEC_VIP,
                answer = viewState.value.code,
                rememberDevice = null,
                setAsDefaultAuthMethod = false,
                defaultDeliveryMethod = null,
                nuDetectPayload = null,
            )
        ) { result ->
            viewState.update { it.copy(isVerifying = false) }
            // isVerifying is cleared above, so every branch ends with verification off.
            when (result) {
                is SettingsTwoFactorVerificationUseCase.Result.Success -> {
                    // The repository is updated before the success event fires. The date is Joda
                    // DateTime.now() as an ISO-8601 string.
                    enrollmentsRepository.addEnrolledMethod(
                        TwoFactorEnrolledMethod.TwoFactorAuthSymantecEnrollment(SymantecCredentialId(credentialId), DateTime.now().toString())
                    )
                    navigateToSuccess.value = R.string.symantec_two_factor_success_subtext.asStringProvider()
                }
                // The typed code stays in the field; only the error is set.
                SettingsTwoFactorVerificationUseCase.Result.IncorrectCode ->
                    viewState.update { it.copy(error = R.string.verification_code_incorrect.asStringProvider()) }
                // These two branches set no error and only fire their events.
                SettingsTwoFactorVerificationUseCase.Result.NeedsHighRiskAuth -> navigateToHighRisk.value = Unit
                SettingsTwoFactorVerificationUseCase.Result.UnauthorizedUser -> navigateToUnauthorizedUser.value = Unit
                else -> viewState.update { it.copy(error = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider()) }
            }
        }
    }

    /**
     * Only the verification use case is cleared; the repository is left as it is.
     */
    override fun onCleared() = verifyTwoFactorAuthUseCase.clear()

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val verifyTwoFactorAuthUseCase: SettingsTwoFactorVerificationUseCase,
        private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
        private val dispatchers: DispatcherProvider,
    ) {
        // credentialId is fixed for this screen and is the one stored on success.
        fun create(credentialId: String): ViewModelProvider.Factory = viewModelFactory {
            SettingsTwoFactorSymantecVerificationViewModel(
                observePrimaryInstitutionUseCase, verifyTwoFactorAuthUseCase, enrollmentsRepository, credentialId, dispatchers,
            )
        }
    }
}
