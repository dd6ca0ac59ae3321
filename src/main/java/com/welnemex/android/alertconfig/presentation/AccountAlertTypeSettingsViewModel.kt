/*
 * Loads one alert's settings for an account, together with the current user's contact info, and
 * publishes them as a single observable view state that the screen renders. The state starts as
 * Loading, then becomes Content or Error. While it is Content, the user toggles channels, saves,
 * and dismisses dialogs. A save sets a saving flag on Content, then either replaces the state with
 * Finished or adds an error dialog that closeDialog removes. Toggling, saving and closing the
 * dialog all change state through updateContent.
 */
package com.welnemex.android.alertconfig.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.model.isOverridable
import com.welnemex.android.alertconfig.usecase.GetAccountAlertResult
import com.welnemex.android.alertconfig.usecase.GetAccountAlertUseCase
import com.welnemex.android.alertconfig.usecase.GetCurrentUserContactInfoUseCase
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigResult
import com.welnemex.android.alertconfig.usecase.UpdateAccountAlertConfigUseCase
import com.welnemex.android.alertconfig.useralerts.AlertConfigChannelType
import com.welnemex.android.alertconfig.useralerts.AlertConfigTypeSettingsViewState
import com.welnemex.android.alertconfig.useralerts.configureChannelList
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountAlertTypeSettingsViewModel(
  private val getAccountAlertUseCase: GetAccountAlertUseCase,
  private val getCurrentUserContactInfoUseCase: GetCurrentUserContactInfoUseCase,
  private val updateAccountAlertConfigUseCase: UpdateAccountAlertConfigUseCase,
  private val dispatchers: DispatcherProvider,
) : ViewModel() {

  /**
   * Starts as Loading, so observers have a value before requestAlertSettings finishes.
   */
  val alertConfigViewState =
    NonNullMutableLiveData<AlertConfigTypeSettingsViewState>(AlertConfigTypeSettingsViewState.Loading)

  fun requestAlertSettings(accountId: AccountId, alertId: String) {
    // The two fetches run one after the other on the IO dispatcher. Contact info is fetched even
    // when the alert fetch fails, though it is then unused.
    viewModelScope.launch {
      val accountAlertResult = withContext(dispatchers.io) {
        getAccountAlertUseCase.getAlert(
          accountId = accountId,
          alertType = alertId
        )
      }

      val contactInfoResult = withContext(dispatchers.io) {
        getCurrentUserContactInfoUseCase.run()
      }

      // Failure maps to Error. Success maps to Content, built from the alert plus the channel list
      // that configureChannelList derives from the alert and contact info, with saving false.
      val newState: AlertConfigTypeSettingsViewState = when (accountAlertResult) {

        GetAccountAlertResult.Failure ->
          AlertConfigTypeSettingsViewState.Error

        is GetAccountAlertResult.Success ->
          AlertConfigTypeSettingsViewState.Content(
            name = accountAlertResult.alert.name,
            description = accountAlertResult.alert.description,
            channelViewStates = configureChannelList(
              accountAlertResult.alert,
              contactInfoResult
            ),
            isOverridable = accountAlertResult.alert.isOverridable,
            saving = false
          )
      }
      alertConfigViewState.value = newState
    }
  }

  fun onUpdateChannelToggle(
    channelType: AlertConfigChannelType,
    checked: Boolean
  ) {
    // Precondition: the state must be Content, otherwise this cast throws ClassCastException.
    val contentState =
      alertConfigViewState.value as AlertConfigTypeSettingsViewState.Content
    // Channel view states are mutated in place before being republished.
    contentState.channelViewStates.map { viewState ->
      if (viewState.alertConfigChannelType == channelType) {
        viewState.alertChannelSetting = viewState.alertChannelSetting.copy(enabled = checked)
      }
    }

    // copy produces a new Content object that carries the already mutated list, so the change is
    // republished as a fresh value.
    updateContent { state ->
      state.copy(channelViewStates = contentState.channelViewStates)
    }
  }

  /**
   * Reads the toggled values back out of the current state, which is the only place the toggles
   * are stored. The state must be Content for the cast to succeed.
   */
  private fun isChannelEnabled(channelType: AlertConfigChannelType): Boolean {
    val contentState = alertConfigViewState.value
    val channelState =
      (contentState as AlertConfigTypeSettingsViewState.Content)
        .channelViewStates
        .firstOrNull { it.alertConfigChannelType == channelType }

    // A channel type missing from the list counts as disabled. For example, a list without SMS
    // sends smsEnabled = false.
    return channelState?.alertChannelSetting?.enabled ?: false
  }

  /**
   * Non-Content states pass through unchanged, so any edit made during Loading, Error or Finished
   * does nothing.
   */
  private fun updateContent(
    transform: (
      AlertConfigTypeSettingsViewState.Content
    ) -> AlertConfigTypeSettingsViewState.Content
  ) {
    alertConfigViewState.update { state ->
      if (state is AlertConfigTypeSettingsViewState.Content) {
        transform(state)
      } else {
        state
      }
    }
  }

  fun update(accountId: AccountId, alertType: String) {
    viewModelScope.launch {

      // Sets saving before the call so the screen can show progress.
      updateContent { state ->
        state.copy(saving = true)
      }

      val updateResult = withContext(dispatchers.io) {
        updateAccountAlertConfigUseCase.run(
          accountId = accountId,
          alertType = alertType,
          emailEnabled = isChannelEnabled(AlertConfigChannelType.EMAIL),
          pushEnabled = isChannelEnabled(AlertConfigChannelType.PUSH),
          smsEnabled = isChannelEnabled(AlertConfigChannelType.SMS),
        )
      }

      // Cleared before the result is checked, so the flag resets on both outcomes.
      updateContent { state ->
        state.copy(saving = false)
      }

      if (updateResult is UpdateAccountAlertConfigResult.Success) {
        // Success replaces the whole state with Finished, whatever it was before.
        alertConfigViewState.update {
          AlertConfigTypeSettingsViewState.Finished
        }
      } else if (updateResult == UpdateAccountAlertConfigResult.Failure) {
        // On Failure the Content and its toggles are kept, and only an error dialog is added.
        updateContent { state ->
          state.copy(
            dialog = ConfirmationDialogViewState(
              title = R.string.oops.asStringProvider(),
              message = R.string.something_went_wrong_on_our_end_please_try_again.asStringProvider(),
              positiveButton = R.string.ok.asStringProvider()
            )
          )
        }
      }
    }
  }

  fun closeDialog() {
    // Dismissing the dialog keeps the rest of Content as it is.
    updateContent { state ->
      state.copy(dialog = null)
    }
  }

  /**
   * Holds the use cases and dispatchers. Each create call passes viewModelFactory a lambda that
   * builds a new view model from them.
   */
  class Factory(
    private val getAccountAlertUseCase: GetAccountAlertUseCase,
    private val getCurrentUserContactInfoUseCase: GetCurrentUserContactInfoUseCase,
    private val updateAccountAlertConfigUseCase: UpdateAccountAlertConfigUseCase,
    private val dispatchers: DispatcherProvider
  ) {
    fun create(): ViewModelProvider.Factory {
      return viewModelFactory {
        AccountAlertTypeSettingsViewModel(
          getAccountAlertUseCase,
          getCurrentUserContactInfoUseCase,
          updateAccountAlertConfigUseCase,
          dispatchers
        )
      }
    }
  }
}
