/*
 * Collects a country code and phone number for two-factor enrollment, shows the number formatted,
 * and enrolls it through a use case. The view state keeps digits only and from them derives the
 * formatted display number and the Next rule, where code "1" needs exactly ten digits.
 * onNextClicked sends the raw digits and the country code, then maps the result to the delivery
 * screen, a banner, a help dialog or a one-shot event. Both help paths use a HELP dialog, and its
 * Call now button emits the institution phone number observed in init.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Screen state for phone enrollment; formatting and the Next rule are derived values that every
 * copy recomputes.
 */
data class TwoFactorPhoneEnrollmentViewState(
    val countryCode: String,
    val phoneNumber: String,
    val institutionPhoneNumber: String?,
    val loading: Boolean,
    @StringRes val showErrorBanner: Int?,
    val dialog: Pair<PhoneEnrollmentDeliveryDialogType, ConfirmationDialogViewState>?,
) {
    /**
     * Only the digits of the number are counted, so both the length checks and the formatting
     * ignore any other characters.
     */
    private val digits = phoneNumber.filter(Char::isDigit)

    /**
     * True only when the country code is exactly "1".
     */
    val shouldShowUsCanadaText = countryCode == US_CANADA_CODE

    /** US and Canada numbers are grouped as (555) 123-4567; others are shown as typed. */
    val displayPhoneNumber: String =
        if (shouldShowUsCanadaText && digits.length > 3) {
            "(" + digits.take(3) + ") " + digits.drop(3).take(3) + (if (digits.length > 6) "-" + digits.drop(6) else "")
        } else {
            // The raw number is shown when the code is not "1" or when there are three digits or
            // fewer. For example, "555" stays "555", "5551" becomes "(555) 1", and "5551234567"
            // becomes "(555) 123-4567".
            phoneNumber
        }

    /**
     * Needs a country code, no pending request, and for code "1" exactly ten digits; for example
     * "1" with nine digits gives false, while "44" with any one or more digits gives true.
     */
    val isNextEnabled = countryCode.isNotEmpty() && !loading &&
        if (shouldShowUsCanadaText) digits.length == US_CANADA_DIGITS else digits.isNotEmpty()

    companion object {
        const val US_CANADA_CODE = "1"
        const val US_CANADA_DIGITS = 10
    }
}

/** Phone enrollment: the user enters the country code and number, and the number is enrolled. */
class TwoFactorPhoneEnrollmentViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts with country code "1", so the ten-digit rule applies until the user enters another
     * code.
     */
    val viewState = NonNullMutableLiveData(
        TwoFactorPhoneEnrollmentViewState(TwoFactorPhoneEnrollmentViewState.US_CANADA_CODE, "", null, false, null, null),
    )
    val navigation = NavigationLiveEvent()
    val callInstitution = SingleLiveEvent<String>()
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            viewState.update { it.copy(institutionPhoneNumber = institution.phoneNumber) }
        }
    }

    fun onNavigateUp() = navigation.navigateBack()

    fun onCountryCodeEntered(countryCode: String) {
        // Non-digits are dropped as they are typed, so "+1" is stored as "1" and "+44" as "44".
        viewState.update { it.copy(countryCode = countryCode.filter(Char::isDigit)) }
    }

    fun onPhoneEntered(phone: String) {
        // Stores digits only, so a pasted "(555) 123-4567" becomes "5551234567".
        viewState.update { it.copy(phoneNumber = phone.filter(Char::isDigit)) }
    }

    fun onErrorAcknowledged() {
        // Lets the screen dismiss the banner without changing the input.
        viewState.update { it.copy(showErrorBanner = null) }
    }

    fun onHelpClicked() {
        // Opens the HELP dialog; if its positive button is pressed, onDialogClicked emits the
        // institution number.
        viewState.update {
            it.copy(
                dialog = PhoneEnrollmentDeliveryDialogType.HELP to ConfirmationDialogViewState(
                    title = R.string.need_help.asStringProvider(),
                    message = R.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
                    positiveButton = R.string.call_now.asStringProvider(),
                    negativeButton = R.string.cancel.asStringProvider(),
                ),
            )
        }
    }

    fun onNextClicked() {
        val state = viewState.value
        // Next does nothing while it is disabled, which also blocks a second request while one is
        // loading.
        if (!state.isNextEnabled) return
        viewState.update { it.copy(loading = true, showErrorBanner = null) }
        // Sends the stored digits and country code, not the formatted display text.
        enrollPhoneUseCase.execute(TwoFactorEnrollPhoneAuthUseCase.Params(state.phoneNumber, state.countryCode)) { result ->
            viewState.update { it.copy(loading = false) }
            // On success the number from the result is shown if one is present, and otherwise the
            // formatted number from the snapshot is used.
            when (result) {
                is TwoFactorEnrollPhoneAuthUseCase.Result.Success -> navigation.navigate(
                    TwoFactorDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery,
                    TwoFactorDestinations.TwoFactorPhoneEnrollmentDelivery.Args(
                        result.enrollmentId.id,
                        result.phoneNumber ?: state.displayPhoneNumber,
                        VerificationType.PHONE,
                        TwoFactorEntryPoint.ENROLLMENT,
                    ),
                )
                TwoFactorEnrollPhoneAuthUseCase.Result.InvalidPhoneNumber ->
                    viewState.update { it.copy(showErrorBanner = R.string.please_enter_a_valid_phone_number) }
                TwoFactorEnrollPhoneAuthUseCase.Result.DuplicatePhoneNumber ->
                    viewState.update { it.copy(showErrorBanner = R.string.this_phone_number_is_already_enrolled) }
                TwoFactorEnrollPhoneAuthUseCase.Result.DoSError ->
                    viewState.update { it.copy(showErrorBanner = R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later) }
                TwoFactorEnrollPhoneAuthUseCase.Result.GenericFailure ->
                    viewState.update { it.copy(showErrorBanner = R.string.oops_something_went_wrong) }
                // This reuses the HELP dialog type, so its Call now button also emits the
                // institution phone number.
                TwoFactorEnrollPhoneAuthUseCase.Result.UnableToEnroll -> viewState.update {
                    it.copy(
                        dialog = PhoneEnrollmentDeliveryDialogType.HELP to ConfirmationDialogViewState(
                            message = R.string.we_are_unable_to_enroll_you_please_call_us.asStringProvider(),
                            positiveButton = R.string.call_now.asStringProvider(),
                            negativeButton = R.string.cancel.asStringProvider(),
                        ),
                    )
                }
                // High-risk and unauthorized outcomes leave this screen through one-shot events
                // instead of dialogs.
                TwoFactorEnrollPhoneAuthUseCase.Result.NeedsHighRisk -> navigateToHighRisk.call()
                TwoFactorEnrollPhoneAuthUseCase.Result.UnauthorizedUser -> navigateToUnauthorizedUser.call()
            }
        }
    }

    fun onDialogClicked(type: DialogButton) {
        // Only the positive button on a HELP dialog emits the number, and nothing is emitted if
        // the institution has not reported a number yet. Every button then closes the dialog.
        if (viewState.value.dialog?.first == PhoneEnrollmentDeliveryDialogType.HELP && type == DialogButton.POSITIVE) {
            viewState.value.institutionPhoneNumber?.let { callInstitution.value = it }
        }
        onDialogCancelled()
    }

    fun onDialogCancelled() {
        viewState.update { it.copy(dialog = null) }
    }

    override fun onCleared() {
        super.onCleared()
        enrollPhoneUseCase.clear()
    }

    class Factory(
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        /**
         * Unlike the other factories, create() returns the view model itself; provideFactory below
         * wraps it for ViewModelProvider.
         */
        fun create() = TwoFactorPhoneEnrollmentViewModel(observePrimaryInstitutionUseCase, enrollPhoneUseCase, dispatchers)
    }

    companion object {
        /**
         * Each time the provider asks, the wrapper calls factory.create() to build the view model.
         */
        fun provideFactory(factory: Factory): ViewModelProvider.Factory = viewModelFactory { factory.create() }
    }
}
