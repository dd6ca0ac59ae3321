/*
 * Runs a two-factor code screen: it sends a code when created and on resend, holds the typed code,
 * verifies it, and maps each use case result to a view state change, a one-shot event or a
 * navigation. All screen state lives in one NonNullMutableLiveData that is only changed through
 * update calls. The send and verify use cases report back through callbacks, and both are cleared
 * in onCleared. The nested Factory holds the shared dependencies and builds a
 * ViewModelProvider.Factory for each set of screen arguments.
 */
package com.welnemex.android.auth.twofactor.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.auth.R
import com.welnemex.android.auth.fraud.NuDetectManager
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorEntryPoint
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrollments
import com.welnemex.android.multiauth.twofactor.persistance.TwoFactorEnrollmentsRepository
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SignInTwoFactorCodeVerificationUseCase
import java.util.UUID

class TwoFactorVerificationViewModel(
  private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
  private val verifyTwoFactorAuthUseCase: SignInTwoFactorCodeVerificationUseCase,
  private val enrollmentId: String?,
  private val verificationType: VerificationType,
  private val deliveryMethod: DeliveryMethod?,
  private val nuDetectManager: NuDetectManager,
  enrollmentRepository: TwoFactorEnrollmentsRepository,
  entryPoint: TwoFactorEntryPoint
) :
  ViewModel() {

  // True when more than one method is enrolled or an enrolled method is Authy or phone based
  private val hasAdditionalDeliveryMethods = when (val enrollments = enrollmentRepository.enrollments.value) {
    is None -> false
    is Some<TwoFactorEnrollments> -> {
      val enrollmentsList = enrollments.value.enrolledAuthMethods
      // Read once at construction, so later changes in the repository never reach the view state.
      // For example, two enrollments of any kind give true, one Authy enrollment gives true, and
      // one enrollment of any other kind gives false.
      enrollmentsList.size > 1 ||
        enrollmentsList.any {
          it is TwoFactorEnrolledMethod.TwoFactorAuthyEnrollment ||
            it is TwoFactorEnrolledMethod.TwoFactorAuthPhoneEnrollment
        }
    }
  }

  /**
   * The constructor arguments are positional, so their order must match
   * TwoFactorVerificationViewState's constructor. The additional-methods flag and the entry point
   * are set here and no code in this class changes them afterwards.
   */
  val viewState =
    NonNullMutableLiveData(
      TwoFactorVerificationViewState(
        null,
        enrollmentId,
        "",
        verificationType,
        deliveryMethod,
        false,
        false,
        null,
        hasAdditionalDeliveryMethods,
        entryPoint
      )
    )
  val navigation = NavigationLiveEvent()
  /**
   * Fired only after a successful verify for the two returning-user entry points, and it carries
   * the username from the result.
   */
  val verificationComplete = SingleLiveEvent<String>()
  val hideToolbar = SingleLiveEvent<Unit>()
  /**
   * Carries the local user id when verification finds an existing user; no view state change is
   * made for that case.
   */
  val existingUserFound = SingleLiveEvent<UUID>()
  val resendToast = SingleLiveEvent<StringProvider>()
  /**
   * This event and the next fire only from a positive dialog click when the open dialog has the
   * matching type.
   */
  val navigateOnHighRiskError = SingleLiveEvent<Unit>()
  val navigateOnUnauthorizedUserError = SingleLiveEvent<Unit>()

  /**
   * Each new instance sends a code right away, so creating the ViewModel starts a delivery.
   */
  init {
    sendCode()
  }

  fun onUpClicked() {
    navigation.navigateBack()
  }

  fun setVerificationCode(verificationCode: String) {
    viewState.update(setVerificationCodeUpdate(verificationCode))
  }

  fun onVerifyClicked() {
    verifyCode()
  }

  fun onResendCodeClicked() {
    sendCode()
  }

  private fun sendCode() {
    // Clears any earlier error before the request so a stale message does not stay up while a new
    // send runs.
    onErrorAcknowledged()
    // The method, enrollment id and delivery method are read from the current view state, not from
    // the constructor fields.
    sendTwoFactorAuthMethodUseCase
      .execute(
        SendTwoFactorAuthMethodUseCase.Params(
          method = viewState.value.verificationType.toSendAuthMethod(),
          enrollmentId = viewState.value.enrollmentId,
          deliveryMethod = viewState.value.deliveryMethod
        )
      ) {
        when (it) {
          SendTwoFactorAuthMethodUseCase.Result.Success -> {
            resendToast.value =
              StringProvider.stringProviderForResource(R.string.verification_code_sent)
          }

          SendTwoFactorAuthMethodUseCase.Result.GenericFailure -> {
            viewState.update(genericFailureUpdate())
          }

          SendTwoFactorAuthMethodUseCase.Result.DosError -> {
            viewState.update(dosErrorUpdate())
          }

          is SendTwoFactorAuthMethodUseCase.Result.MethodRejected -> {
            // The rejected phone number from the result is formatted into the message. The dialog
            // type is DISMISS, so a positive click only closes it.
            viewState.update { state ->
              state.copy(
                dialog = VerificationDialogType.DISMISS to
                  ConfirmationDialogViewState(
                    title = R.string.phone_number_resume_messages.asStringProvider(),
                    message =
                      StringProvider.stringProviderForResource(
                        R.string.phone_number_rejected_subtext,
                        it.withPhone
                      ),
                    positiveButton = R.string.ok.asStringProvider()
                  )
              )
            }
          }

          SendTwoFactorAuthMethodUseCase.Result.UnauthorizedUser -> {
            // This dialog is cancelable. A positive click fires navigateOnUnauthorizedUserError,
            // but cancelling goes through onDialogCancelled and only dismisses it.
            viewState.update { state ->
              state.copy(
                dialog = VerificationDialogType.HANDLE_UNAUTHORIZED_USER to
                  ConfirmationDialogViewState(
                    cancelable = true,
                    message = R.string.your_session_is_no_longer_valid.asStringProvider(),
                    positiveButton = R.string.ok.asStringProvider()
                  )
              )
            }
          }
        }
      }
  }

  private fun verifyCode() {
    // When the state says verify is disabled, this returns without calling the use case or
    // changing state.
    if (!viewState.value.isVerifyEnabled) {
      return
    }
    // startVerifyUpdate runs before the error is cleared, and all inputs below are read from the
    // state after both updates.
    viewState.update(startVerifyUpdate())
    onErrorAcknowledged()
    val verifyableAuthMethod = viewState.value.verificationType.toVerifyAuthMethod()
    val code = viewState.value.verificationCode
    val rememberDevice = viewState.value.rememberDevice
    // Only the ENROLLMENT entry point asks to delete the existing method and passes a delivery
    // method. For example, RETURNING_USER sends deleteExistingMethod = false and deliveryMethod =
    // null.
    val deleteExistingMethod = viewState.value.entryPoint == TwoFactorEntryPoint.ENROLLMENT
    val selectedProtocol = viewState.value.deliveryMethod
    val deliveryMethod =
      if (viewState.value.entryPoint == TwoFactorEntryPoint.ENROLLMENT) selectedProtocol
      else null
    // A new fraud payload is taken for every verify attempt.
    val pinsAndToken = nuDetectManager.getPayload()
    verifyTwoFactorAuthUseCase
      .execute(
        SignInTwoFactorCodeVerificationUseCase.Params(
          method = verifyableAuthMethod,
          code = code,
          rememberDevice = rememberDevice,
          deleteExistingMethod = deleteExistingMethod,
          deliveryMethod = deliveryMethod,
          pinsAndToken = pinsAndToken
        )
      ) {
        // Applied for every result before the branch, including results that only fire an event or
        // navigate.
        viewState.update(verifyCompletedUpdate())
        when (it) {
          is SignInTwoFactorCodeVerificationUseCase.Result.Success -> {
            // Fires for every success, including entry points that fall into the empty else
            // branch.
            hideToolbar.call()
            when (viewState.value.entryPoint) {
              TwoFactorEntryPoint.RETURNING_USER,
              TwoFactorEntryPoint.RETURNING_USER_METHOD_SELECTION ->
                verificationComplete.value = it.username
              // The local deliveryMethod declared in verifyCode shadows the property, so the
              // qualified this is needed to pass the constructor value.
              TwoFactorEntryPoint.ENROLLMENT -> {
                navigation.navigate(
                  NavDslDirection(
                    actionId = TwoFactorDestinations.TwoFactorVerificationScreen.toTwoFactorSuccessScreen,

                    args =
                      TwoFactorDestinations.TwoFactorSuccessScreen.Args(
                        method = verificationType.toVerifyAuthMethod(),
                        deliveryMethod = this@TwoFactorVerificationViewModel.deliveryMethod,
                        newUserName = it.username
                      )
                  )
                )
              }
              else -> {}
            }
          }
          is SignInTwoFactorCodeVerificationUseCase.Result.GenericFailure -> {
            viewState.update(verifyGenericFailureUpdate())
          }
          is SignInTwoFactorCodeVerificationUseCase.Result.ExistingUserFound -> {
            existingUserFound.value = it.localUserId
          }
          SignInTwoFactorCodeVerificationUseCase.Result.DoSError -> {
            viewState.update(verifyDosErrorUpdate())
          }
          SignInTwoFactorCodeVerificationUseCase.Result.IncorrectCode -> {
            viewState.update(incorrectCodeUpdate())
          }
          SignInTwoFactorCodeVerificationUseCase.Result.NeedsHighRiskAuth -> {
            viewState.update(needsHighRiskAuthUpdate())
          }
          SignInTwoFactorCodeVerificationUseCase.Result.UnauthorizedUser -> {
            viewState.update(unauthorizedUserUpdate())
          }
          SignInTwoFactorCodeVerificationUseCase.Result.MustEnrollIn2FA -> {
            // Sends the user to the enrollment intro instead of finishing sign-in.
            navigation.navigate(
              NavDslDirection(
                actionId = TwoFactorDestinations.TwoFactorVerificationScreen.toEnrollment,
                args = TwoFactorDestinations.TwoFactorIntro.Args
              )
            )
          }
        }
      }
  }

  fun tryAnotherWay() {
    // Opens the list of enrolled methods so the user can pick another one.
    navigation.navigate(
      NavDslDirection(
        actionId = TwoFactorDestinations.TwoFactorVerificationScreen.toTryAnotherWay,
        args = TwoFactorDestinations.TwoFactorEnrolledMethodsScreen.Args
      )
    )
  }

  /**
   * Every button ends with the dialog dismissed. Only a positive click on the high-risk or
   * unauthorized-user dialog also fires a navigation event.
   */
  fun onDialogClicked(type: DialogButton) {
    when (type) {
      DialogButton.POSITIVE -> {
        when (viewState.value.dialog?.first) {
          VerificationDialogType.NEEDS_HIGH_RISK -> navigateOnHighRiskError.call()
          VerificationDialogType.HANDLE_UNAUTHORIZED_USER -> navigateOnUnauthorizedUserError.call()
          else -> {}
        }
      }
      DialogButton.NEGATIVE, DialogButton.NEUTRAL -> {}
    }
    dismissDialog()
  }

  fun onDialogCancelled() {
    dismissDialog()
  }

  /**
   * Public so the screen can clear an error, and also called before each send and verify.
   */
  fun onErrorAcknowledged() {
    viewState.update(clearErrorUpdate())
  }

  private fun dismissDialog() {
    viewState.update(dismissDialogUpdate())
  }

  override fun onCleared() {
    super.onCleared()
    sendTwoFactorAuthMethodUseCase.clear()
    verifyTwoFactorAuthUseCase.clear()
  }

  /**
   * Holds the dependencies shared by all instances, while create takes the values that vary per
   * screen.
   */
  class Factory(
    private val sendTwoFactorAuthMethodUseCase: SendTwoFactorAuthMethodUseCase,
    private val verifyTwoFactorAuthUseCase: SignInTwoFactorCodeVerificationUseCase,
    private val enrollmentRepository: TwoFactorEnrollmentsRepository,
    private val nuDetectManager: NuDetectManager
  ) {
    fun create(
      enrollmentId: String?,
      verificationType: VerificationType,
      deliveryMethod: DeliveryMethod?,
      entryPoint: TwoFactorEntryPoint
    ): ViewModelProvider.Factory = viewModelFactory {
      // The lambda runs each time the provider needs a new instance, and each new instance sends a
      // code from init.
      TwoFactorVerificationViewModel(
        sendTwoFactorAuthMethodUseCase = sendTwoFactorAuthMethodUseCase,
        verifyTwoFactorAuthUseCase = verifyTwoFactorAuthUseCase,
        enrollmentId = enrollmentId,
        verificationType = verificationType,
        deliveryMethod = deliveryMethod,
        nuDetectManager = nuDetectManager,
        enrollmentRepository = enrollmentRepository,
        entryPoint = entryPoint
      )
    }
  }
}
