/*
 * Takes an email address, enrols it as a two-factor method, and on success navigates to the
 * verification screen with the new enrollment id and that address. The primary institution's name
 * is streamed into viewState for display, and the email is trimmed as it is typed. Next is enabled
 * only for a pattern-valid address while no request runs. Each failure result maps to an error
 * dialog or to one of two single-shot navigation events.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.EmailEnrollmentResult
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollEmailAuthUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.utils.DispatcherProvider

/**
 * The email step of two-factor email enrollment: the address is enrolled, then its code is
 * verified on the verification screen.
 */
class SettingsTwoFactorEmailEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollEmailUseCase: TwoFactorEnrollEmailAuthUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * institutionName stays empty until the institution stream emits.
     */
    data class ViewState(
        val email: String,
        val institutionName: String,
        val isLoading: Boolean,
        val dialog: ConfirmationDialogViewState?,
    ) {
        /**
         * Uses the platform email pattern: an address with no @ keeps Next disabled, and so does a
         * request in flight.
         */
        val isNextEnabled get() = !isLoading && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    val viewState = NonNullMutableLiveData(ViewState("", "", false, null))
    val navigation = NavigationLiveEvent()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    init {
        // Each emitted institution replaces only the name, leaving the typed email and any dialog
        // as they are.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionName = institution.name) }
        }
    }

    fun onEmailEntered(email: String) = viewState.update { it.copy(email = email.trim()) }

    fun onNextClicked() {
        // Read before the request, so the navigation args carry the exact address that was
        // enrolled even if the field changes meanwhile.
        val email = viewState.value.email
        viewState.update { it.copy(isLoading = true) }
        // The callback clears isLoading before branching, so every outcome re-enables input.
        enrollEmailUseCase.execute(TwoFactorEnrollEmailAuthUseCase.Params(email)) { result ->
            viewState.update { it.copy(isLoading = false) }
            // The verification args carry only the email fields; delivery method, phone number and
            // country code are null for the email type.
            when (result) {
                is EmailEnrollmentResult.Success -> navigation.navigate(
                    SettingsDestinations.TwoFactorEmailEnrollment.toVerificationScreen,
                    SettingsDestinations.TwoFactorVerificationScreen.Args(
                        enrollmentId = result.enrollmentId.id,
                        verificationType = VerificationType.EMAIL,
                        deliveryMethod = null,
                        email = email,
                        phoneNumber = null,
                        countryCode = null,
                    ),
                )
                EmailEnrollmentResult.InvalidEmail -> showError(AuthR.string.please_enter_a_valid_email_address)
                EmailEnrollmentResult.DuplicateEmail -> showError(AuthR.string.this_email_address_is_already_enrolled)
                // High-risk and unauthorized results emit single-shot events for the screen
                // instead of a dialog.
                EmailEnrollmentResult.HighRiskError -> navigateToHighRisk.value = Unit
                EmailEnrollmentResult.UnauthorizedUser -> navigateToUnauthorizedUser.value = Unit
                // DoSError and GenericFailure share the generic message.
                EmailEnrollmentResult.DoSError, EmailEnrollmentResult.GenericFailure ->
                    showError(R.string.something_went_wrong_on_our_end_please_try_again)
            }
        }
    }

    /**
     * Only clears the dialog; the typed email stays.
     */
    fun onDialogDismissed() = viewState.update { it.copy(dialog = null) }

    /**
     * Messages come from both the auth and the settings string resources, so ids from either
     * module pass through here.
     */
    private fun showError(message: Int) = viewState.update {
        it.copy(dialog = ConfirmationDialogViewState(message = message.asStringProvider(), positiveButton = R.string.ok.asStringProvider()))
    }

    /**
     * Releases the enrollment use case when the ViewModel is cleared.
     */
    override fun onCleared() = enrollEmailUseCase.clear()

    /**
     * Holds the dependencies; create builds the ViewModel through viewModelFactory.
     */
    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val enrollEmailUseCase: TwoFactorEnrollEmailAuthUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            SettingsTwoFactorEmailEnrollmentViewModel(observePrimaryInstitutionUseCase, enrollEmailUseCase, dispatchers)
        }
    }
}
