/*
 * Drives the enrollment step where the user chooses voice or text delivery for a two-factor code
 * and then asks for the code to be sent. One NonNullMutableLiveData view state holds the chosen
 * delivery method, the primary institution's contact details and any open dialog, and every
 * handler reads it or replaces it through copy. During init the institution stream fills in the
 * phone number, name and privacy policy URL. A send request turns each use case result into
 * navigation to verification, an error dialog, or the authentication error event. Dialog button
 * presses are resolved from the type paired with the open dialog, and then the dialog is cleared.
 */
package com.welnemex.android.settings.presentation.security

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.auth.R
import com.welnemex.android.auth.twofactor.presentation.VerificationType
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.utils.DispatcherProvider

class SettingsTwoFactorPhoneEnrollmentDeliveryViewModel(
  private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  dispatchers: DispatcherProvider,
  private val enrollmentId: String,
  private val phoneNumber: String,
  private val countryCode: String,
  private val verificationType: VerificationType
) : ViewModel() {

  /**
   * The institution fields start empty and deliveryMethod starts null until the institution stream
   * and the user's choice fill them in; enrollmentId, phoneNumber and verificationType are copied
   * into state so that onSendCodeClicked can read them from there.
   */
  val viewState = NonNullMutableLiveData(
    SettingsTwoFactorPhoneEnrollmentDeliveryViewState(
      dialog = null,
      institutionPhoneNumber = "",
      institutionName = "",
      privacyPolicyUrl = "",
      deliveryMethod = null,
      enrollmentId = enrollmentId,
      phoneNumber = phoneNumber,
      verificationType = verificationType
    )
  )

  /**
   * Set only from the positive button of the help dialog, carrying the institution phone number
   * held in state at that moment.
   */
  val callInstitution = SingleLiveEvent<String>()
  val navigation = NavigationLiveEvent()
  val handleAuthenticationError = SingleLiveEvent<Unit>()

  init {
    // Each emitted institution replaces all three institution fields; privacyPolicyUrl goes
    // through orNull, so a missing URL is stored as null.
    observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { primaryInstitution ->
      viewState.update {
        it.copy(
          institutionPhoneNumber = primaryInstitution.phoneNumber,
          institutionName = primaryInstitution.name,
          privacyPolicyUrl = primaryInstitution.privacyPolicyUrl.orNull()
        )
      }
    }
  }

  /**
   * Only records the choice and sends nothing; onSendCodeClicked passes whichever method is
   * current, or null if neither button was tapped.
   */
  fun onPhoneClicked() {
    viewState.update {
      it.copy(deliveryMethod = DeliveryMethod.VOICE)
    }
  }

  fun onTextClicked() {
    viewState.update {
      it.copy(deliveryMethod = DeliveryMethod.SMS)
    }
  }

  /**
   * The resource fallback applies only when institutionName is null, so an empty name passes
   * through unchanged.
   */
  fun onSmsTermsClicked() {
    val termsInstitutionName = viewState.value.institutionName
      ?: StringProvider.stringProviderForResource(R.string.your_financial_institution).toString()
    navigation.navigate(SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toSmsTerms, SettingsDestinations.TwoFactorSmsTerms.Args(
      termsInstitutionName
    ))
  }

  fun onPrivacyPolicyClicked() {
    // A null URL is replaced with an empty string, so the custom tab destination always receives a
    // non-null argument.
    val privacyPolicyUrl = viewState.value.privacyPolicyUrl ?: ""
    navigation.navigate(
      SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toCustomTab,
      CommonDestinations.CustomTab.Args(privacyPolicyUrl)
    )
  }

  fun onSendCodeClicked() {
    // The method, enrollment id and delivery method are read from state when the click happens, so
    // a later change of delivery method does not affect a request already sent.
    sendTwoFactorAuthMethodUseCase.execute(
      SendTwoFactorAuthMethodUseCase.Params(
        method = viewState.value.verificationType.toSendAuthMethod(),
        enrollmentId = viewState.value.enrollmentId,
        deliveryMethod = viewState.value.deliveryMethod
      )
    ) {
      when (it) {
        SendTwoFactorAuthMethodUseCase.Result.Success -> {
          // Success builds its arguments from the constructor values rather than from state, which
          // is the only way countryCode reaches the next screen; the fourth argument is always
          // null here.
          navigation.navigate(NavDslDirection(
            actionId = SettingsDestinations.TwoFactorPhoneEnrollmentDelivery.toVerificationScreen,
            args = SettingsDestinations.TwoFactorVerificationScreen.Args(
              enrollmentId,
              verificationType,
              viewState.value.deliveryMethod,
              null,
              phoneNumber,
              countryCode
            )
          ))
        }
        // GenericFailure and DosError both open a DISMISS dialog with a single OK button and
        // differ only in the message; MethodRejected adds a title and formats the result's
        // withPhone value into its message.
        SendTwoFactorAuthMethodUseCase.Result.GenericFailure ->
          viewState.update { viewstate ->
            viewstate.copy(dialog = SettingsPhoneEnrollmentDeliveryDialogType.DISMISS to ConfirmationDialogViewState(
              message = R.string.oops_something_went_wrong.asStringProvider(),
              positiveButton = R.string.ok.asStringProvider()
            ))
          }
        SendTwoFactorAuthMethodUseCase.Result.DosError ->
          viewState.update { viewstate ->
            viewstate.copy(dialog = SettingsPhoneEnrollmentDeliveryDialogType.DISMISS to ConfirmationDialogViewState(
              message = R.string.you_have_made_too_many_attempts_to_enroll_please_try_again_later.asStringProvider(),
              positiveButton = R.string.ok.asStringProvider()
            ))
          }
        is SendTwoFactorAuthMethodUseCase.Result.MethodRejected ->
          viewState.update { viewstate ->
            viewstate.copy(dialog = SettingsPhoneEnrollmentDeliveryDialogType.DISMISS to ConfirmationDialogViewState(
              title = R.string.phone_number_resume_messages.asStringProvider(),
              message = StringProvider.stringProviderForResource(R.string.phone_number_rejected_subtext, it.withPhone),
              positiveButton = R.string.ok.asStringProvider()
            ))
          }
        // No dialog is shown for this result; the event is the only reaction, and state is left
        // unchanged.
        SendTwoFactorAuthMethodUseCase.Result.UnauthorizedUser -> {
          handleAuthenticationError.call()
        }
      }
    }
  }

  fun onUpClicked() = navigation.navigateBack()

  /**
   * The HELP tag lets onDialogClicked treat the positive button as "call now" instead of a plain
   * dismissal.
   */
  fun onHelpClicked() {
    viewState.update {
      it.copy(dialog = SettingsPhoneEnrollmentDeliveryDialogType.HELP to ConfirmationDialogViewState(
        title = R.string.need_help.asStringProvider(),
        message = R.string.give_us_a_call_and_let_us_know_what_we_can_do_to_help.asStringProvider(),
        positiveButton = R.string.call_now.asStringProvider(),
        negativeButton = R.string.cancel.asStringProvider()
      ))
    }
  }

  /**
   * Only HELP together with POSITIVE has a side effect; for example, pressing OK on a DISMISS
   * error dialog, or Cancel on HELP, just clears the dialog.
   */
  fun onDialogClicked(type: DialogButton) {
    val dialogType = viewState.value.dialog?.first

    when (dialogType) {
      SettingsPhoneEnrollmentDeliveryDialogType.HELP -> when (type) {
        DialogButton.POSITIVE -> callInstitution.value = viewState.value.institutionPhoneNumber
        else -> Unit
      }
      else -> Unit
    }

    // Runs after the dialog type has been read; clearing it first would make dialogType null and
    // drop the call.
    dismissDialog()
  }

  fun onDialogCancelled() = dismissDialog()

  private fun dismissDialog() {
    viewState.update {
      it.copy(dialog = null)
    }
  }

  /**
   * Holds the dependencies shared by all instances, while create binds the per-screen enrollment
   * id, phone number, country code and verification type into a ViewModelProvider.Factory.
   */
  class Factory(
    private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider
  ) {
    fun create(
      enrollmentId: String,
      phoneNumber: String,
      countryCode: String,
      verificationType: VerificationType
    ): ViewModelProvider.Factory =
        viewModelFactory {
          SettingsTwoFactorPhoneEnrollmentDeliveryViewModel(
            sendTwoFactorAuthMethodUseCase = sendTwoFactorAuthMethodUseCase,
            observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
            dispatchers = dispatchers,
            enrollmentId = enrollmentId,
            phoneNumber = phoneNumber,
            countryCode = countryCode,
            verificationType = verificationType
          )
        }
  }
}
