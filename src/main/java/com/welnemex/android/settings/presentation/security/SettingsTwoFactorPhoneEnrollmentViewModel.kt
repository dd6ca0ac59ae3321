/*
 * Drives the phone-number entry step of two-factor enrollment from settings, keeping all screen
 * data in one LiveData view state. The primary institution's phone number comes from an observed
 * stream, and the typed country code and sanitized number are stored as the user edits them. On
 * Next, both are sent to the enrollment use case, and its callback either navigates to the
 * delivery-method screen, shows an error dialog, or fires one of two one-shot events. Dialogs are
 * kept in the state as a type and content pair so that button clicks can be routed by type, and
 * each click or cancel then clears the dialog.
 */
package com.welnemex.android.settings.presentation.security

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R as AuthR
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.DialogButton.POSITIVE
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.DoSError
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.DuplicatePhoneNumber
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.GenericFailure
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.InvalidPhoneNumber
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.NeedsHighRisk
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.Success
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.UnableToEnroll
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollPhoneAuthUseCase.Result.UnauthorizedUser
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.presentation.security.SettingsPhoneEnrollmentDialogType.ERROR
import com.welnemex.android.settings.presentation.security.SettingsPhoneEnrollmentDialogType.HELP
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.StringUtil

/**
 * Handles logic for phone number input screen.
 */
class SettingsTwoFactorPhoneEnrollmentViewModel(
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  private val enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
  private val dispatchers: DispatcherProvider,
) : ViewModel() {

  /**
   * Every handler changes this through update with copy, so fields not named in a given copy keep
   * their current values.
   */
  val viewState =
    NonNullMutableLiveData(
      SettingsTwoFactorPhoneEnrollmentViewState(
        dialog = null,
        phoneNumber = "",
        // Defaults to country code 1.
        countryCode = "1",
        institutionPhoneNumber = "",
        isLoading = false,
      )
    )

  // Event that fires a phone call event to dial the primary institution's number.
  val callInstitution = SingleLiveEvent<String>()

  // Navigation to the delivery methods options screen.
  val navigation = NavigationLiveEvent()
  /**
   * One-shot events with no payload, fired for the high-risk and unauthorized-user enrollment
   * results.
   */
  val navigateToHighRisk = SingleLiveEvent<Unit>()
  val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

  init {
    // Each emitted institution replaces only institutionPhoneNumber; until the first emission it
    // stays the empty string from the initial state.
    observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
      viewState.update { it.copy(institutionPhoneNumber = institution.phoneNumber) }
    }
  }

  /**
   * Stored as given, with no checks; this value goes into the enrollment request and is also
   * passed on to the delivery screen.
   */
  fun onCountryCodeEntered(countryCode: String) {
    viewState.update { it.copy(countryCode = countryCode) }
  }

  /**
   * The number is stored in sanitized form, so the enrollment request gets the output of
   * StringUtil.sanitizeUSPhoneNumber rather than the raw input.
   */
  fun onPhoneEntered(phoneNumber: String) {
    viewState.update { it.copy(phoneNumber = StringUtil.sanitizeUSPhoneNumber(phoneNumber)) }
  }

  /**
   * isLoading is set before the request, and the callback clears it first, whatever the result.
   */
  fun onNextClicked() {
    viewState.update { it.copy(isLoading = true) }
    // The params read the state at click time, so edits made while the request runs do not change
    // what is sent.
    enrollPhoneUseCase.execute(
      TwoFactorEnrollPhoneAuthUseCase.Params(
        viewState.value.phoneNumber,
        viewState.value.countryCode,
      )
    ) {
      viewState.update { it.copy(isLoading = false) }
      if (it is Success) {
        // The delivery screen gets the enrollment id and phone number returned by the use case,
        // PHONE as the verification type, and the country code from the current state.
        navigation.navigate(
          NavDslDirection(
            SettingsDestinations.TwoFactorPhoneEnrollment.toTwoFactorPhoneEnrollmentDelivery,
            SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.Args(
              it.enrollmentId.id,
              it.phoneNumber!!,
              VerificationType.PHONE,
              viewState.value.countryCode,
            ),
          )
        )
      } else if (it == GenericFailure) {
        // Each failure result maps to its own message with an OK button; a result that matches no
        // branch only clears the loading flag.
        showErrorDialog(
          R.string.oops_something_went_wrong_on_our_end_please_try_again_later.asStringProvider(),
          R.string.ok,
        )
      } else if (it == DoSError) {
        showErrorDialog(
          R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later.asStringProvider(),
          R.string.ok,
        )
      } else if (it == InvalidPhoneNumber) {
        showErrorDialog(
          R.string.please_provide_a_valid_phone_number.asStringProvider(),
          R.string.ok,
        )
      } else if (it == UnableToEnroll) {
        showErrorDialog(
          R.string.we_were_unable_to_enroll_you_with_this_information_at_this_time.asStringProvider(),
          R.string.ok,
        )
      } else if (it == NeedsHighRisk) navigateToHighRisk.call()
      else if (it == UnauthorizedUser) navigateToUnauthorizedUser.call()
      else if (it == DuplicatePhoneNumber) {
        showErrorDialog(
          R.string.phone_number_already_in_use.asStringProvider(),
          R.string.ok,
        )
      }
    }
  }

  /**
   * Builds only ERROR dialogs; pairing the type with the content lets onDialogClicked tell them
   * apart from the HELP dialog.
   */
  private fun showErrorDialog(message: StringProvider, @StringRes positiveButtonText: Int) {
    viewState.update {
      it.copy(
        dialog =
          ERROR to
            ConfirmationDialogViewState(
              message = message,
              positiveButton = positiveButtonText.asStringProvider(),
            )
      )
    }
  }

  /**
   * Replaces any open dialog with the Help dialog, whose positive button leads to calling the
   * institution.
   */
  fun onHelpClicked() {
    viewState.update {
      it.copy(
        dialog =
          HELP to
            ConfirmationDialogViewState(
              title = AuthR.string.need_help.asStringProvider(),
              message =
                AuthR.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
              positiveButton = AuthR.string.call_now.asStringProvider(),
              negativeButton = AuthR.string.cancel.asStringProvider(),
            )
      )
    }
  }

  /**
   * Routing uses the stored dialog type, not the button alone: only POSITIVE on a HELP dialog
   * emits callInstitution, and every other case, including ERROR dialogs and no dialog, just
   * dismisses.
   */
  fun onDialogClicked(type: DialogButton) {
    when (viewState.value.dialog?.first) {
      HELP -> {
        when (type) {
          POSITIVE -> {
            // The event carries the latest institution number received from the observed stream.
            viewState.value.institutionPhoneNumber?.let { callInstitution.value = it }
          }
          else -> {
            // Do nothing.
          }
        }
      }

      // All errors are OK so same handling.
      else -> {
        // Do nothing.
      }
    }

    // Runs after the routing above, because that routing reads the dialog type that this dismissal
    // clears.
    dismissDialog()
  }

  /**
   * Cancelling only clears the dialog, so cancelling the Help dialog places no call.
   */
  fun onDialogCancelled() {
    dismissDialog()
  }

  private fun dismissDialog() {
    viewState.update { it.copy(dialog = null) }
  }

  override fun onCleared() {
    super.onCleared()
    // The enrollment use case is cleared together with this view model, after the superclass
    // handling.
    enrollPhoneUseCase.clear()
  }

  /**
   * Factory for creating [SettingsTwoFactorPhoneEnrollmentViewModel].
   * @property observePrimaryInstitutionUseCase [ObservePrimaryInstitutionUseCase] to retrieve the
   * primary institution to initiate interactions with the primary institution.
   * @property enrollPhoneUseCase [TwoFactorEnrollPhoneAuthUseCase] to enroll phone numbers.
   */
  class Factory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollPhoneUseCase: TwoFactorEnrollPhoneAuthUseCase,
    private val dispatchers: DispatcherProvider,
  ) {
    /**
     * Each call returns a new provider factory, and that factory builds the view model from the
     * three dependencies held here.
     */
    fun create(): ViewModelProvider.Factory = viewModelFactory {
      SettingsTwoFactorPhoneEnrollmentViewModel(
        observePrimaryInstitutionUseCase,
        enrollPhoneUseCase,
        dispatchers,
      )
    }
  }
}
