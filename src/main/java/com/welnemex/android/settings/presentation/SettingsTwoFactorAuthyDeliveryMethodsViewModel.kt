/*
 * Runs the second Authy step. The user taps one of three delivery methods, and that choice, with
 * the email, phone number and country code from the previous step, is sent to the Authy enrollment
 * use case. The result sets a loading flag and an error message in the view state, navigates on to
 * the verification screen, or fires one of two events: high-risk or unauthorized user.
 */
package com.welnemex.android.settings.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations

/**
 * Picks how Authy sends its codes (the Authy app, a text or a call) and enrolls; the first code
 * is then verified on the verification screen.
 */
class SettingsTwoFactorAuthyDeliveryMethodsViewModel(
    private val enrollAuthyUseCase: TwoFactorEnrollmentAuthyUseCase,
    private val args: SettingsDestinations.TwoFactorAuthyDeliveryMethods.Args,
) : ViewModel() {

    /**
     * isLoading is true only while an enrollment call is pending; error is the message under the
     * list, or null when there is none.
     */
    data class ViewState(val isLoading: Boolean, val error: StringProvider?)

    /**
     * The chosen item is passed both to the enrollment call and to the verification screen's args.
     */
    val deliveryMethods = listOf(DeliveryMethod.AUTHY, DeliveryMethod.SMS, DeliveryMethod.VOICE)
    val viewState = NonNullMutableLiveData(ViewState(false, null))
    val navigation = NavigationLiveEvent()
    /**
     * Both events fire by setting Unit and carry no data.
     */
    val navigateToHighRisk = SingleLiveEvent<Unit>()
    val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

    fun onDeliveryMethodClicked(deliveryMethod: DeliveryMethod) {
        /**
         * Any old error is cleared when a new attempt starts.
         */
        viewState.update { ViewState(isLoading = true, error = null) }
        enrollAuthyUseCase.execute(
            TwoFactorEnrollmentAuthyUseCase.Params(args.email, args.phoneNumber, args.countryCode, deliveryMethod)
        ) { result ->
            viewState.update { it.copy(isLoading = false) }
            // Loading is turned off before the branch, so every result leaves isLoading false.
            // Success passes a null enrollmentId with VerificationType.AUTHY. AuthyError shows the
            // server's message, or an empty string when that message is null.
            when (result) {
                is TwoFactorEnrollmentAuthyUseCase.Result.Success -> navigation.navigate(
                    SettingsDestinations.TwoFactorAuthyDeliveryMethods.toVerificationScreen,
                    SettingsDestinations.TwoFactorVerificationScreen.Args(
                        enrollmentId = null,
                        verificationType = VerificationType.AUTHY,
                        deliveryMethod = deliveryMethod,
                        email = args.email,
                        phoneNumber = args.phoneNumber,
                        countryCode = args.countryCode,
                    ),
                )
                is TwoFactorEnrollmentAuthyUseCase.Result.AuthyError ->
                    viewState.update { it.copy(error = (result.message ?: "").asStringProvider()) }
                // Only the event fires here; error is left as it was.
                TwoFactorEnrollmentAuthyUseCase.Result.HighRiskAuthError -> navigateToHighRisk.value = Unit
                TwoFactorEnrollmentAuthyUseCase.Result.UnauthorizedUser -> navigateToUnauthorizedUser.value = Unit
                TwoFactorEnrollmentAuthyUseCase.Result.UnableToEnroll ->
                    viewState.update { it.copy(error = R.string.we_were_unable_to_enroll_you_with_this_information_at_this_time.asStringProvider()) }
                // Both results show the same generic message.
                TwoFactorEnrollmentAuthyUseCase.Result.DoSError, TwoFactorEnrollmentAuthyUseCase.Result.GenericFailure ->
                    viewState.update { it.copy(error = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider()) }
            }
        }
    }

    /**
     * The use case is cleared along with this ViewModel.
     */
    override fun onCleared() = enrollAuthyUseCase.clear()

    class Factory(private val enrollAuthyUseCase: TwoFactorEnrollmentAuthyUseCase) {
        // The args come from the previous screen, so each screen gets its own factory.
        fun create(args: SettingsDestinations.TwoFactorAuthyDeliveryMethods.Args): ViewModelProvider.Factory =
            viewModelFactory { SettingsTwoFactorAuthyDeliveryMethodsViewModel(enrollAuthyUseCase, args) }
    }
}
