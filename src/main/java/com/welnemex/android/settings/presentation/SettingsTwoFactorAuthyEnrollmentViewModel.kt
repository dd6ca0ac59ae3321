/*
 * Collects the email, phone number and country code for an Authy account and moves to
 * delivery-method selection once they pass basic checks. Each input is cleaned as it comes in. The
 * institution name is observed into the same state. Next is the only action, and it passes the
 * cleaned values on as navigation args.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.utils.DispatcherProvider

/**
 * The first Authy step: the email, phone number and country code the Authy account is made with.
 * The next step picks how Authy sends its codes and enrolls.
 */
class SettingsTwoFactorAuthyEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    data class ViewState(
        val email: String,
        val phoneNumber: String,
        val countryCode: String,
        val institutionName: String,
    ) {
        /**
         * A getter, so it is checked again on every read. Example: phone "(555) 123-4" holds 8
         * digits, which meets the 7-digit minimum. Email must match Android's EMAIL_ADDRESS
         * pattern, and the country code must not be blank.
         */
        val isNextEnabled
            get() = android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches() &&
                phoneNumber.count(Char::isDigit) >= MIN_PHONE_DIGITS && countryCode.isNotBlank()
    }

    /**
     * The country code starts as "1". Email and phone start empty, so Next begins disabled.
     */
    val viewState = NonNullMutableLiveData(ViewState("", "", "1", ""))
    val navigation = NavigationLiveEvent()

    init {
        // Each emitted institution replaces only institutionName, so the user's typed fields are
        // kept.
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionName = institution.name) }
        }
    }

    fun onEmailEntered(email: String) = viewState.update { it.copy(email = email.trim()) }
    /**
     * Only digits are kept, so "555-1234" is stored as "5551234".
     */
    fun onPhoneEntered(phone: String) = viewState.update { it.copy(phoneNumber = phone.filter(Char::isDigit)) }
    /**
     * "+44" becomes "44". Input with no digits gives "", which disables Next.
     */
    fun onCountryCodeEntered(code: String) = viewState.update { it.copy(countryCode = code.filter(Char::isDigit)) }

    fun onNextClicked() {
        val state = viewState.value
        // Returns without doing anything if the checks fail, even when the button was tapped.
        if (!state.isNextEnabled) return
        navigation.navigate(
            SettingsDestinations.TwoFactorAuthyEnrollment.toAuthyDeliveryMethodSelection,
            SettingsDestinations.TwoFactorAuthyDeliveryMethods.Args(state.email, state.phoneNumber, state.countryCode),
        )
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory = viewModelFactory {
            SettingsTwoFactorAuthyEnrollmentViewModel(observePrimaryInstitutionUseCase, dispatchers)
        }
    }

    /**
     * MIN_PHONE_DIGITS counts digits in the already filtered phone number.
     */
    companion object {
        const val MIN_PHONE_DIGITS = 7
    }
}
