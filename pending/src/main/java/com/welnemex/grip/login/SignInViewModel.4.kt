package com.welnemex.grip.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.andThen
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.RequestSmartlockCredentialsResult
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.multiauth.twofactor.usecase.GetTwoFactorEnrollmentsUseCase
import com.welnemex.android.multiauth.twofactor.usecase.SendTwoFactorAuthMethodUseCase
import com.welnemex.android.user.model.SignOutReason
import com.welnemex.android.useragreement.model.InstitutionEulaVo
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import com.welnemex.android.utils.SchedulerProvider
import com.welnemex.android.utils.addTo
import com.welnemex.android.utils.ofSomeType
import com.welnemex.android.utils.subscribeByDefault
import com.welnemex.grip.event.permission.RequestPermissionEvent
import com.welnemex.grip.institution.EulaDataStore
import com.welnemex.grip.login.option.SignInOptionsViewModel
import com.welnemex.grip.password.PasswordManagementViewState
import com.welnemex.grip.signin.SignInDialogType
import com.welnemex.grip.signin.SignInModelState
import com.welnemex.grip.signin.SignInModelStateUpdates
import com.welnemex.grip.signin.SignInNavigationHandler
import com.welnemex.grip.signin.SignInStep
import com.welnemex.grip.signin.credentials.SignInCredentialsModelState
import com.welnemex.grip.signin.credentials.SignInCredentialsViewModel
import com.welnemex.grip.signin.eula.SignInEulaModelState
import com.welnemex.grip.signin.eula.SignInEulaViewModel
import com.welnemex.grip.signin.passcode.SignInPasscodeViewModel
import com.welnemex.grip.signin.password.SignInPasswordManagementViewModel
import com.welnemex.grip.signin.payment.SignInBillPayModelState
import com.welnemex.grip.signin.payment.SignInBillPayViewModel
import com.welnemex.grip.signin.questions.SignInQuestionsModelState
import com.welnemex.grip.signin.questions.SignInQuestionsViewModel
import com.welnemex.grip.signin.welcome.SignInWelcomeModelState
import com.welnemex.grip.signin.welcome.SignInWelcomeViewModel
import com.welnemex.grip.user.enrollment.SignInEnrollmentCredentialsViewModel
import com.welnemex.grip.user.enrollment.SignInUserLookupViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkChannelSelectionViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkSentViewModel
import com.welnemex.grip.user.recovery.RecoveryMagicLinkVerifyViewModel
import com.welnemex.grip.user.recovery.SignInRecoveryLookupViewModel
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch

class SignInViewModel(
    app: Application
) : AndroidViewModel(app),
    SignInWelcomeViewModel,
    SignInEulaViewModel,
    SignInCredentialsViewModel,
    SignInQuestionsViewModel,
    SignInOptionsViewModel,
    SignInPasswordManagementViewModel,
    SignInBillPayViewModel,
    SignInUserLookupViewModel,
    SignInRecoveryLookupViewModel,
    RecoveryMagicLinkChannelSelectionViewModel,
    RecoveryMagicLinkSentViewModel,
    RecoveryMagicLinkVerifyViewModel,
    SignInEnrollmentCredentialsViewModel,
    SignInPasscodeViewModel,
    SignInNavigationHandler {

  private val bus: GripBus
  private val eulaDataStore: EulaDataStore
  private val schedulers: SchedulerProvider
  private val smartLockUtil: SmartLockUtil
  private val getTwoFactorEnrollmentsUseCase: GetTwoFactorEnrollmentsUseCase
  private val sendCodeUseCase: SendTwoFactorAuthMethodUseCase

  private val modelState: NonNullMutableLiveData<SignInModelState>

  private val signOut: SingleLiveEvent<SignOutReason>

  private val disposable: CompositeDisposable

  private fun showRationaleBeforeRequestingPermission() {
    performCredentialsUpdate(CredentialsStateUpdates.showPermissionRationaleDialog())
  }

  override fun onPermissionRationaleAcknowledged() {
    // The rationale is dismissed before the permission request is posted, so it is not still
    // showing when the request is handled.
    performCredentialsUpdate(CredentialsStateUpdates.dismissPermissionRationaleDialog())
    val event = RequestPermissionEvent.forWriteExternalStorage()
    bus.post(event)
  }

  override fun onEnrollNowClicked() {
    showUserLookup()
  }

  override fun onNewAccountClicked() {
    // With no new-account link in the state, the click does nothing.
    modelState.value.netNewAccountLink?.let {
      launchUrl.value = it.url
    }
  }

  override fun onResolveCredentials() {
    performCredentialsUpdate(CredentialsStateUpdates.resolveCredentials())
  }

  override fun onCredentialsResolved() {
    performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
  }

  override fun showCredentialsProgress() {
    performCredentialsUpdate(CredentialsStateUpdates.showRequestingCredential())
  }

  override fun hideCredentialsProgress() {
    performCredentialsUpdate(CredentialsStateUpdates.hideRequestingCredential())
  }

  override fun onRequestCredentials() {
    showCredentialsProgress()

    viewModelScope.launch {
      val result = smartLockUtil.requestCredentials()
      // Progress is hidden before branching, so every outcome clears it, including failures that
      // reach the else branch.
      hideCredentialsProgress()
      when (result) {
        is RequestSmartlockCredentialsResult.Success ->
          onProcessRetrievedCredential(result.credential)

        is RequestSmartlockCredentialsResult.ResolutionRequired ->
          resolveCredentialsResult(result.exception)

        else -> performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
      }
    }
  }

  /**
   * Only credentials with a null accountType are copied into the form. Any other type is logged
   * and dropped. The resolving flag is cleared in every case, including a null credential.
   */
  private fun onProcessRetrievedCredential(apiCredential: Credential?) {
    apiCredential?.let { credential ->
      if (credential.accountType == null) {
        populateRetrievedCredentials(credential)
      } else {
        Logs.logMessage("Unsupported credential AccountType: ${credential.accountType}")
      }
    }
    performCredentialsUpdate(CredentialsStateUpdates.finishResolvingCredentials())
  }

  override fun signInWithRetrievedCredentials(apiCredential: Credential?) {
    // Sign-in proceeds even when the credential was null or of an unsupported type. In that case
    // the form keeps whatever it already held.
    onProcessRetrievedCredential(apiCredential)
    onCredentialsDoneClicked()
  }

  private fun populateRetrievedCredentials(apiCredential: Credential) {
    updateUsername(apiCredential.id)
    // The username is always replaced. The password is only replaced when the credential carries
    // one.
    apiCredential.password?.let { updatePassword(it) }
  }

  /**
   * The resolving flag is set before the exception is published. A second ResolutionRequired
   * result that arrives while the first is still open returns here, so only one resolution intent
   * is started.
   */
  private fun resolveCredentialsResult(exception: ResolvableApiException) {
    // A resolution is already in progress
    if (viewState.value.credentialsState.resolvingCredential) {
      return
    }

    onResolveCredentials()
    startIntentForCredentialsRetrieval.value = exception
  }

  private fun resolveCredentialsStorage(exception: ResolvableApiException) {
    startIntentForCredentialStorage.value = exception
  }

  /**
   * After bill pay, the flow goes to profile when it is enabled, otherwise straight to passcode.
   */
  fun onBillPayCompleted() {
    if (modelState.value.profileEnabled) {
      showProfile()
    } else {
      performSignInUpdate(SignInModelStateUpdates.showPasscode())
    }
  }

  fun onProfileCompleted() {
    performSignInUpdate(SignInModelStateUpdates.showPasscode())
  }

  fun shouldHandleEvents(): Boolean {
    // Events are handled only on the Profile and Passcode steps.
    return when (modelState.value.step) {
      SignInStep.Profile,
      SignInStep.Passcode,
      -> true
      else -> false
    }
  }

  fun onIntentToLaunchConsumed() = performSignInUpdate(SignInModelStateUpdates.clearIntentToLaunch())

  /**
   * Each branch dismisses the dialog before its side effect. Buttons a branch does not list, and
   * dialog types not listed here, do nothing.
   */
  fun onSignInDialogClicked(type: DialogButton) {
    val dialogType = modelState.value.dialogType

    when (dialogType) {
      SignInDialogType.ACCOUNT_LOCKED_OR_DORMANT ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
        }

      SignInDialogType.ACCOUNT_LOCKED_ACTION_RESET ->
        when (type) {
          DialogButton.POSITIVE -> {
            // The dismissal is applied first, then the recovery lookup, in one state write.
            performSignInUpdate(
              SignInModelStateUpdates.dismissDialog() andThen
                SignInModelStateUpdates.showRecoveryLookupByUsernameInfo(),
            )
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
        }

      SignInDialogType.ACCOUNT_LOCKED_ACTION_CALL ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.AccountLocked
          }
        }

      SignInDialogType.EXISTING_USER_ERROR ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())

            // This is read after the dismissal write, so it depends on dismissDialog leaving
            // existingLocalUserId in place. With no id, the dialog just closes and no sign-out is
            // posted.
            val existingLocalUserId = modelState.value.existingLocalUserId
            if (existingLocalUserId != null) {
              signOut.value = SignOutReason.ExistingUser(existingLocalUserId)
            }
          }
          DialogButton.NEGATIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            signOut.value = SignOutReason.ExistingUser(null)
          }
        }

      SignInDialogType.CONTACT ->
        when (type) {
          DialogButton.POSITIVE -> {
            performSignInUpdate(SignInModelStateUpdates.dismissDialog())
            callInstitution()
          }
          else -> performSignInUpdate(SignInModelStateUpdates.dismissDialog())
        }

      SignInDialogType.NONE -> performSignInUpdate(SignInModelStateUpdates.dismissDialog())
      else -> {}
    }
  }

  fun onSignInDialogCancelled() {
    // Any cancel path crashes, so this dialog must be shown as non-cancelable.
    throw IllegalStateException("Dialog cannot be cancelled")
  }

  /**
   * The toolbar change is applied before the pre-credentials EULA step, in the same write.
   */
  private fun showPreCredentialsEula(toolbarStateUpdate: (SignInModelState) -> SignInModelState) =
    showEulaStep { eula -> toolbarStateUpdate andThen SignInModelStateUpdates.showPreCredentialsEula(eula) }

  private fun showEnrollmentEula() = showEulaStep { eula -> SignInModelStateUpdates.showEnrollmentEula(eula) }

  private fun showPostVerificationEula() =
    showEulaStep { eula -> SignInModelStateUpdates.showPostVerificationEula(eula) }

  /**
   * The store is read on the io scheduler and the update is applied on the ui scheduler. take(1)
   * applies only the first matching EULA, so later emissions from the store never re-show the
   * step. The subscription joins `disposable`, so onCleared stops a load that is still pending.
   */
  private fun showEulaStep(stateUpdate: (InstitutionEulaVo) -> (SignInModelState) -> SignInModelState) {
    eulaDataStore
      .eula()
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .ofSomeType()
      .take(1)
      .subscribeByDefault { performSignInUpdate(stateUpdate(it)) }
      .addTo(disposable)
  }

  private fun showProfile() {
    performSignInUpdate(
      SignInModelStateUpdates.hideToolbar() andThen
        SignInModelStateUpdates.showProfile(),
    )
  }

  override fun onCleared() {
    super.onCleared()

    // Teardown order is: leave the bus, drop Rx subscriptions, then clear the two-factor use
    // cases.
    bus.unregister(this)
    disposable.dispose()
    getTwoFactorEnrollmentsUseCase.clear()
    sendCodeUseCase.clear()
  }

  private fun callInstitution() {
    // The number is read from the state at the time of the click.
    performSignInUpdate(SignInModelStateUpdates.launchCallInstitution(modelState.value.institutionPhoneNumber))
  }

  /**
   * Every perform*Update reads the current state and writes back one whole new state. Composing
   * steps with andThen keeps a multi-part change to a single write.
   */
  private fun performSignInUpdate(action: (SignInModelState) -> SignInModelState) {
    this.modelState.value = action(this.modelState.value)
  }

  private fun performWelcomeUpdate(action: (SignInWelcomeModelState) -> SignInWelcomeModelState) {
    this.modelState.value =
      this.modelState.value.copy(welcomeState = action(this.modelState.value.welcomeState))
  }

  private fun performEulaUpdate(action: (SignInEulaModelState) -> SignInEulaModelState) {
    this.modelState.value =
      this.modelState.value.copy(eulaState = action(this.modelState.value.eulaState))
  }

  private fun performCredentialsUpdate(action: (SignInCredentialsModelState) -> SignInCredentialsModelState) {
    this.modelState.value =
      this.modelState.value.copy(credentialsState = action(this.modelState.value.credentialsState))
  }

  private fun performQuestionsUpdate(action: (SignInQuestionsModelState) -> SignInQuestionsModelState) {
    this.modelState.value =
      this.modelState.value.copy(questionsState = action(this.modelState.value.questionsState))
  }

  private fun performPasswordManagementUpdate(
    action: (PasswordManagementViewState) -> PasswordManagementViewState,
  ): PasswordManagementViewState {
    // The new sub-state is returned so callers can act on it without reading modelState again.
    val passwordManagementState = action(this.modelState.value.passwordManagementState)
    this.modelState.value =
      this.modelState.value.copy(passwordManagementState = passwordManagementState)

    return passwordManagementState
  }

  private fun performBillPayUpdate(action: (SignInBillPayModelState) -> SignInBillPayModelState) {
    this.modelState.value =
      this.modelState.value.copy(billPayState = action(this.modelState.value.billPayState))
  }
}
