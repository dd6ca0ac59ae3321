/*
 * Holds state and one-shot events for choosing a two-factor delivery method (text, phone call or
 * Authy) during enrollment. User actions and the primary institution stream each apply an update
 * transform to the single viewState. onNextClicked runs the enrollment use case with the state's
 * email, phone, country code and selected method. It then maps each Result to navigation, a
 * one-shot event or a state change. A dialog button press acts on the dialog type held in state
 * and then dismisses the dialog.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase.Params
import com.welnemex.android.multiauth.twofactor.usecase.TwoFactorEnrollmentAuthyUseCase.Result
import com.welnemex.android.utils.DispatcherProvider

class TwoFactorAuthyDeliveryMethodsViewModel(
  private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
  private val enrollmentUseCase: TwoFactorEnrollmentAuthyUseCase,
  private val email: String,
  private val phoneNumber: String,
  private val countryCode: String,
  private val dispatchers: DispatcherProvider,
) : ViewModel() {

  /**
   * Starts from the email, phone number and country code passed in. The other four fields start
   * null and the flag starts false until updates replace them.
   */
  val viewState =
    NonNullMutableLiveData(
      TwoFactorAuthyDeliveryMethodsViewState(
        email,
        phoneNumber,
        countryCode,
        null,
        null,
        null,
        null,
        false,
      ),
    )

  /**
   * The fields below are one-shot events rather than state, so a delivery is not repeated from
   * stored state.
   */
  val navigation: NavigationLiveEvent = NavigationLiveEvent()
  /**
   * Carries the institution support phone number when the CONTACT_FI dialog is confirmed.
   */
  val callInstitution = SingleLiveEvent<String>()
  /**
   * Fires when the NEEDS_HIGH_RISK_AUTH dialog is confirmed.
   */
  val navigateOnHighRiskError = SingleLiveEvent<Unit>()

  /**
   * Fires when enrollment returns UnauthorizedUser; viewState is left as the result-received
   * update made it.
   */
  val navigateToUnauthorizedUser = SingleLiveEvent<Unit>()

  /**
   * Keeps the shared dependencies; create binds the per-screen email, phone and country code into
   * a ViewModelProvider.Factory.
   */
  class Factory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val enrollmentUseCase: TwoFactorEnrollmentAuthyUseCase,
    private val dispatchers: DispatcherProvider,
  ) {
    fun create(
      email: String,
      phoneNumber: String,
      countryCode: String,
    ): ViewModelProvider.Factory = viewModelFactory {
      TwoFactorAuthyDeliveryMethodsViewModel(
        observePrimaryInstitutionUseCase,
        enrollmentUseCase,
        email,
        phoneNumber,
        countryCode,
        dispatchers,
      )
    }
  }

  /**
   * Each primary institution emission is folded into viewState through institutionUpdate; fields
   * that depend on it keep their initial values until the first emission.
   */
  init {
    observePrimaryInstitutionUseCase
      .observe()
      .observeWithViewModel(this, dispatchers) { institution ->
        viewState.update { it.institutionUpdate(institution) }
      }
  }

  /**
   * Releases the enrollment use case together with this view model.
   */
  override fun onCleared() {
    super.onCleared()
    enrollmentUseCase.clear()
  }

  fun onUpClicked() {
    navigation.navigateBack()
  }

  /**
   * These selection and help handlers only transform the state; none starts a request.
   */
  fun onTextClicked() {
    viewState.update { it.textClickedUpdate }
  }

  fun onPhoneCallClicked() {
    viewState.update { it.phoneCallClickedUpdate }
  }

  fun onAuthyClicked() {
    viewState.update { it.authyClickedUpdate }
  }
  fun onHelpClicked() {
    viewState.update { it.helpClickedUpdate }
  }

  /**
   * Only POSITIVE acts on the dialog type; any other button just dismisses. The type is read
   * before dismissDialog runs at the end, so it belongs to the dialog that was pressed. CONTACT_FI
   * with no support number sends nothing.
   */
  fun onDialogClicked(type: DialogButton) {
    when (type) {
      DialogButton.POSITIVE -> {
        val dialogType = viewState.value.dialog?.first

        when (dialogType) {
          TwoFactorAuthyMethodDialogType.CONTACT_FI -> {
            viewState.value.institutionSupportPhoneNumber?.let { phoneNumber ->
              callInstitution.value = phoneNumber
            }
          }
          TwoFactorAuthyMethodDialogType.NEEDS_HIGH_RISK_AUTH -> {
            navigateOnHighRiskError.call()
          }
          else -> {
            // We don't have an attached listener for other dialog types
          }
        }
      }
      else -> {}
    }

    // Runs on every path, including types with no listener.
    dismissDialog()
  }

  fun onDialogCancelled() {
    dismissDialog()
  }

  private fun dismissDialog() {
    viewState.update { it.dismissDialogUpdate }
  }

  /**
   * Clears any shown error first, so a retry does not keep a stale error. Throws
   * IllegalStateException before any request if no method is selected. Username, phone and country
   * code come from the current state, not the constructor values.
   */
  fun onNextClicked() {
    onErrorAcknowledged()

    viewState.update { it.nextClickedUpdate }

    with(enrollmentUseCase) {
      execute(
        Params(
          username = viewState.value.email,
          phone = viewState.value.phoneNumber,
          countryCode = viewState.value.countryCode,
          deliveryMethod =
            viewState.value.selectedMethod
              ?: throw IllegalStateException("We cannot continue without a delivery method"),
        ),
      ) { result ->
        viewState.update { it.enrollmentResultReceivedUpdate }

        // Every result first applies enrollmentResultReceivedUpdate and then exactly one branch.
        when (result) {
          is Result.Success -> {
            // Uses the phone returned by enrollment, the constructor email as username and the
            // method selected when the callback runs. There is no enrollment id, and the entry
            // point is ENROLLMENT.
            navigation.navigate(
              NavDslDirection(
                TwoFactorDestinations.TwoFactorAuthyMethodSelection.toVerificationScreen,
                TwoFactorDestinations.TwoFactorVerificationScreen.Args(
                  phone = result.enrollment.phone,
                  username = email,
                  deliveryMethod = viewState.value.selectedMethod,
                  type = VerificationType.AUTHY,
                  enrollmentId = null,
                  entryPoint = TwoFactorEntryPoint.ENROLLMENT,
                ),
              ),
            )
          }
          is Result.AuthyError -> {
            // Only this branch passes the result itself into the state, so its details can reach
            // the error shown.
            viewState.update { it.authyErrorUpdate(result) }
          }
          Result.GenericFailure -> {
            viewState.update { it.genericFailureUpdate }
          }
          Result.DoSError -> {
            viewState.update { it.dosErrorUpdate }
          }
          Result.UnableToEnroll -> {
            viewState.update { it.unableToEnrollUpdate }
          }
          Result.UnauthorizedUser -> {
            // Goes through an event instead of a state update.
            navigateToUnauthorizedUser.call()
          }
          Result.HighRiskAuthError -> {
            viewState.update { it.highRiskAuthErrorUpdate }
          }
        }
      }
    }
  }

  /**
   * Also called at the start of onNextClicked.
   */
  fun onErrorAcknowledged() {
    viewState.update { it.errorAcknowledgedUpdate }
  }
}
