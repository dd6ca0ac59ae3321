/*
 * Runs a high-risk authorization screen: it asks the service whether a challenge is needed,
 * collects a password for the current user's username, submits it, and turns each service result
 * into view state or a one-shot result event. Service calls run on the io dispatcher inside
 * viewModelScope, and their results are handled once withContext returns. All screen state lives
 * in viewState and changes only through update calls. Dialog clicks and cancels read the current
 * dialogType to choose the final result, then close the dialog.
 */
package com.welnemex.android.highrisk.ui.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationRequest
import com.welnemex.android.highrisk.usecase.HighRiskAuthorizationService
import com.welnemex.android.highrisk.usecase.HighRiskCheckResult
import com.welnemex.android.highrisk.usecase.HighRiskRequestResult
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import java.util.UUID
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InternalHighRiskAuthorizationViewModel(
  private val highRiskAuthorizationService: HighRiskAuthorizationService,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
  private val dispatchers: DispatcherProvider,
) : ViewModel() {

  // region Data

  internal val viewState =
    NonNullMutableLiveData(
      HighRiskAuthorizationViewState(
        step = HighRiskAuthorizationStep.Checking,
        username = "",
        password = "",
        requestButtonEnabled = false,
        loadingDialogMessage = null,
        dialogType = HighRiskAuthorizationViewState.DialogType.NONE,
        null,
      ),
    )

  /**
   * Carries the screen's final outcome once per emission: Authorized, Locked, Error or Cancelled,
   * depending on which path ends the flow.
   */
  internal val authorizationResult = SingleLiveEvent<HighRiskAuthorizationResult>()
  /**
   * Emits the primary institution's phone number, but only after a positive click on the locked
   * dialog when an institution is found.
   */
  internal val callInstitution = SingleLiveEvent<String>()

  // endregion Data

  init {
    // Runs again whenever the observed user changes, so the username in state follows the current
    // user; null usernames are ignored by onUpdateUsername.
    requireCurrentUserUseCase.observe().observeWithViewModel(this, dispatchers) { currentUser ->
      currentUser.username.let { onUpdateUsername(it) }
    }
  }

  /**
   * The state update happens before the launch, so the checking state is set before any result can
   * arrive.
   */
  fun checkHighRiskAuthorization() {
    viewState.update { checkHighRiskAuthorizationUpdate() }
    viewModelScope.launch {
      withContext(dispatchers.io) { highRiskAuthorizationService.checkHighRiskAuthorization() }
        .let { result -> onCheckResult(result) }
    }
  }

  // region Events

  private fun onUpdateUsername(username: String?) {
    if (username != null) {
      viewState.update { onUpdateUsernameUpdate(username) }
    }
  }

  fun onUpdatePassword(password: String) {
    viewState.update { onUpdatePasswordUpdate(password) }
  }

  /**
   * A new random idempotency key is made on every call, so each tap is sent as a separate request;
   * username and password are read from viewState at the moment of the call.
   */
  fun requestHighRiskAuthorization() {
    val authorizationRequest =
      HighRiskAuthorizationRequest(
        idempotencyKey = UUID.randomUUID(),
        username = viewState.value.username,
        password = viewState.value.password,
      )
    requestHighRiskAuthorization(authorizationRequest)
  }

  private fun requestHighRiskAuthorization(authorizationRequest: HighRiskAuthorizationRequest) {
    viewState.update { requestHighRiskAuthorizationUpdate() }
    viewModelScope.launch {
      withContext(dispatchers.io) {
          highRiskAuthorizationService.requestHighRiskAuthorization(authorizationRequest)
        }
        .let { result -> onRequestResult(result) }
    }
  }

  // endregion Events

  // region Actions

  private fun onCheckResult(result: HighRiskCheckResult) {
    when (result) {
      is HighRiskCheckResult.NoChallenge -> {
        authorizationResult.postValue(HighRiskAuthorizationResult.Authorized)
      }
      is HighRiskCheckResult.MustVerifyUsernamePassword -> {
        viewState.update { onCheckResultUpdate() }
      }
      is HighRiskCheckResult.GenericError -> {
        showGenericErrorDialog()
      }
    }
  }

  private fun onRequestResult(result: HighRiskRequestResult) {
    // Runs before the branch, so every result first passes through this update; the Unauthorized
    // and Locked updates are then applied on top of it.
    viewState.update { onRequestResultUpdate() }
    when (result) {
      is HighRiskRequestResult.Success -> {
        authorizationResult.postValue(HighRiskAuthorizationResult.Authorized)
      }
      is HighRiskRequestResult.Unauthorized -> {
        viewState.update { onRequestUnauthorizedUpdate() }
      }
      is HighRiskRequestResult.Locked -> {
        viewState.update { onRequestLockedUpdate() }
      }
      is HighRiskRequestResult.GenericError -> {
        showGenericErrorDialog()
      }
    }
  }

  fun onDialogPositiveClicked() {
    // The dialog type is read here, before closeDialog at the end runs synchronously; the locked
    // branch's coroutine finishes later, after the dialog is already closed. If no primary
    // institution is returned, the flow ends with Locked instead of a call.
    if (viewState.value.dialogType == HighRiskAuthorizationViewState.DialogType.ACCOUNT_LOCKED) {
      viewModelScope.launch {
        withContext(dispatchers.io) { getPrimaryInstitutionUseCase() }?.let { primaryInstitution ->
          callInstitution.value = primaryInstitution.phoneNumber
        }
          ?: run { authorizationResult.value = HighRiskAuthorizationResult.Locked }
      }
    } else if (viewState.value.dialogType == HighRiskAuthorizationViewState.DialogType.ERROR) {
      // Any other dialog type only closes the dialog without emitting a result.
      authorizationResult.value = HighRiskAuthorizationResult.Error
    }
    closeDialog()
  }

  fun onDialogCancelled() {
    // Cancelling the error dialog just closes it; only the locked dialog ends the flow on cancel.
    if (viewState.value.dialogType == HighRiskAuthorizationViewState.DialogType.ACCOUNT_LOCKED) {
      authorizationResult.postValue(HighRiskAuthorizationResult.Locked)
    }
    closeDialog()
  }

  private fun closeDialog() {
    viewState.update { closeDialogUpdate() }
  }

  /**
   * Emits Cancelled whatever the current step, even while a check or request is still running.
   */
  fun onBackPressed() {
    authorizationResult.postValue(HighRiskAuthorizationResult.Cancelled)
  }

  private fun showGenericErrorDialog() {
    viewState.update { showGenericErrorDialogUpdate() }
  }

  // endregion Actions

  class Factory(
    private val highRiskAuthorizationService: HighRiskAuthorizationService,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val getPrimaryInstitutionUseCase: GetPrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
  ) : ViewModelProvider.Factory {

    /**
     * Builds this ViewModel whatever modelClass is passed, then casts it to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      return InternalHighRiskAuthorizationViewModel(
        highRiskAuthorizationService,
        requireCurrentUserUseCase,
        getPrimaryInstitutionUseCase,
        dispatchers,
      )
        as T
    }
  }
}
