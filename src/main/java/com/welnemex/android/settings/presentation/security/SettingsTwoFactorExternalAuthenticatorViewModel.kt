/*
 * Drives the screen that confirms a newly enrolled authenticator app. The user types the app's
 * current code, and onVerifyClicked sends it to the use case as a TOTP verification. ViewState
 * holds the typed code, an in-flight flag and an optional error. Each result does one of these:
 * stores the enrollment in the repository and fires navigateToSuccess, sets an error on the field,
 * or fires the high-risk or unauthorized event. The use case is released in onCleared.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.multiauth.twofactor.model.EnrollmentId
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.VerifyAuthMethod
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SettingsTwoFactorVerificationUseCase
import com.welnemex.android.settings.R
import org.joda.time.DateTime

/**
 * Shows the secret the authenticator app is set up with, and verifies the app's first code. A
 * verified app joins the user's enrolled methods.
 */
class SettingsTwoFactorExternalAuthenticatorViewModel(
    private val verifyAuthUseCase: SettingsTwoFactorVerificationUseCase,
    private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
    private val enrollmentId: String,
    val secret: String,
    private val nickname: String,
) : ViewModel() {

    data class ViewState(val code: String, val isVerifying: Boolean, val error: StringProvider?) {
        /**
         * A getter rather than a stored field, so it follows every copy. With CODE_LENGTH 6,
         * "12345" keeps the button off and "123456" turns it on, unless a verification is already
         * running.
         */
        val isVerifyEnabled get() = !isVerifying && code.length >= CODE_LENGTH
    }

    val viewState = NonNullMutableLiveData(ViewState("", false, null))
    val navigateToSuccess = SingleLiveEvent<StringProvider>()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    /**
     * Built once, from the nickname the factory was given.
     */
    val instructions: StringProvider =
        AuthR.string.copy_the_verification_code_from_your_nicknamed_app_and_enter_below.asStringProvider(nickname)

    /**
     * Trims the input so surrounding spaces don't count toward CODE_LENGTH, and clears any earlier
     * error as soon as the user edits.
     */
    fun onCodeEntered(code: String) = viewState.update { it.copy(code = code.trim(), error = null) }

    fun onVerifyClicked() {
        // Marks the request as in flight before calling, which turns isVerifyEnabled off while the
        // answer is pending.
        viewState.update { it.copy(isVerifying = true, error = null) }
        verifyAuthUseCase.execute(
            SettingsTwoFactorVerificationUseCase.Params(
                verifyAuthMethod = VerifyAuthMethod.TOTP,
                answer = viewState.value.code,
                rememberDevice = null,
                setAsDefaultAuthMethod = false,
                defaultDeliveryMethod = null,
                nuDetectPayload = null,
            )
        ) { result ->
            viewState.update { it.copy(isVerifying = false) }
            // The flag is cleared before branching, so every outcome, including failures,
            // re-enables the button.
            when (result) {
                is SettingsTwoFactorVerificationUseCase.Result.Success -> {
                    // Stores the enrollment locally before the success event fires. It uses the id
                    // and nickname from the enrollment step and is stamped with the current time
                    // as a string.
                    enrollmentsRepository.addEnrolledMethod(
                        TwoFactorEnrolledMethod.TwoFactorExternalAuthenticatorEnrollment(
                            EnrollmentId(enrollmentId),
                            nickname,
                            DateTime.now().toString(),
                        )
                    )
                    navigateToSuccess.value = R.string.authenticator_two_factor_success_subtext.asStringProvider()
                }
                // The typed code stays in place so the user can correct it.
                SettingsTwoFactorVerificationUseCase.Result.IncorrectCode ->
                    viewState.update { it.copy(error = R.string.verification_code_incorrect.asStringProvider()) }
                SettingsTwoFactorVerificationUseCase.Result.NeedsHighRiskAuth -> navigateToHighRisk.value = Unit
                SettingsTwoFactorVerificationUseCase.Result.UnauthorizedUser -> navigateToUnauthorizedUser.value = Unit
                else -> viewState.update {
                    it.copy(error = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider())
                }
            }
        }
    }

    override fun onCleared() = verifyAuthUseCase.clear()

    class Factory(
        private val verifyAuthUseCase: SettingsTwoFactorVerificationUseCase,
        private val enrollmentsRepository: TwoFactorEnrollmentsRepository,
    ) {
        // Builds a provider factory for each enrollment. The id, secret and nickname change from
        // one enrollment to the next, while the use case and repository are shared.
        fun create(enrollmentId: String, secret: String, nickname: String): ViewModelProvider.Factory = viewModelFactory {
            SettingsTwoFactorExternalAuthenticatorViewModel(verifyAuthUseCase, enrollmentsRepository, enrollmentId, secret, nickname)
        }
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
