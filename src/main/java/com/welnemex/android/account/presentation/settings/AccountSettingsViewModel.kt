/*
 * Backs an account settings screen. It loads the account's settings and alert-management state,
 * keeps edits from toggles and text fields in an in-memory copy inside viewState, and writes that
 * copy back through the update use case on save. Settings and alerts load in separate coroutines,
 * so either can finish first, and each copies only its own fields into the state. Dialogs live in
 * a separate LiveData that holds an error dialog, a progress text or nothing. Link lookups and
 * saves show progress first, then replace it with an error or clear it before navigating.
 * Navigation and the one-shot success toast go through event LiveData.
 */
package com.welnemex.android.account.presentation.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.usecase.GetAccountSettingsManageAlertsViewStateUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * accountId is fixed for the ViewModel's lifetime, and every load, link lookup and save uses it.
 */
class AccountSettingsViewModel(
    private val accountId: AccountId,
    private val getAccountSettingsUseCase: GetAccountSettingsUseCase,
    private val getAccountSettingsManageAlertsViewStateUseCase: GetAccountSettingsManageAlertsViewStateUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val dispatchers: DispatcherProvider
) : ViewModel() {

    /**
     * Settings start as null, so rename, save and the toggles do nothing until the first load
     * fills them. The alerts section shows loading text until retrieveManageAlertsState replaces
     * it.
     */
    val viewState = NonNullMutableLiveData(
        AccountSettingsViewState(
            null,
            null,
            AccountSettingsManageAlertsViewState(
                false,
                true,
                StringProvider.stringProviderForResource(R.string.loading_ellipses)
            )
        )
    )
    /**
     * The first slot is a confirmation dialog and the second a progress text. The helpers below
     * only ever set one of them, or neither.
     */
    val dialogState = NonNullMutableLiveData(AccountSettingsDialogState(null, null))
    val navigation = NavigationLiveEvent()
    val showSuccessToast = SingleLiveEvent<Unit>()

    /**
     * Holds the most recent link lookup so that a later link tap cancels the earlier one. Only the
     * newest lookup then navigates or shows an error.
     */
    private var getInstitutionLinkJob: Job? = null

    init {
        viewModelScope.launch {
            retrieveContentState { result ->
                viewState.update {
                    it.copy(
                        accountSettings = result.accountSettings,
                        institutionLevelAccountSettings = result.institutionLevelAccountSettings
                    )
                }
            }
        }
        retrieveManageAlertsState()
    }

    /**
     * Reloads the same two parts as init. This overwrites accountSettings with freshly loaded
     * values, which replaces any toggles or threshold text that were not saved.
     */
    fun updateForResume() {
        viewModelScope.launch {
            retrieveContentState { result ->
                viewState.update {
                    it.copy(
                        accountSettings = result.accountSettings,
                        institutionLevelAccountSettings = result.institutionLevelAccountSettings
                    )
                }
            }
        }
        retrieveManageAlertsState()
    }

    /**
     * The use case runs on the IO dispatcher. A null result means the settings could not be
     * loaded, so the screen backs out rather than staying empty. handleResult is called only with
     * a non-null result.
     */
    private suspend fun retrieveContentState(handleResult: (GetAccountSettingsUseCase.Result) -> Unit) {
        val result = withContext(Dispatchers.IO) { getAccountSettingsUseCase.run(accountId) }
        if (result == null) {
            // something went wrong, like the accountSettings for the given account id couldn't be retrieved, go back
            navigation.navigateBack()
        } else {
            handleResult(result)
        }
    }

    /**
     * Launched in its own coroutine, so a slow alerts lookup does not hold back the settings and
     * neither result overwrites the other's fields.
     */
    private fun retrieveManageAlertsState() {
        viewModelScope.launch {
            val newState = withContext(dispatchers.io) { getAccountSettingsManageAlertsViewStateUseCase.run(accountId) }
            viewState.applyUpdate { copy(manageAlertsViewState = newState) }
        }
    }

    /**
     * The edit helpers change only the local copy. Nothing reaches the backend until
     * onSaveClicked.
     */
    fun onShowInAppToggled() = updateAccountSettings { it.copy(showAccountInApp = !it.showAccountInApp) }

    fun onShowBalanceAndActivityToggled() =
        updateAccountSettings { it.copy(showAccountBalanceAndActivity = !it.showAccountBalanceAndActivity) }

    /**
     * "!= true" gives false only when the flag was true and true otherwise, so true becomes false
     * and false becomes true. Alert features other than LowFundsAlert are returned unchanged.
     */
    fun onLowFundsAlertToggled() = updateAccountSettings { settings ->
        val alertFeature = settings.alertFeature
        if (alertFeature is AccountAlertFeature.LowFundsAlert) {
            settings.copy(alertFeature = alertFeature.copy(lowFundsAlertEnabled = alertFeature.lowFundsAlertEnabled != true))
        } else {
            settings
        }
    }

    /**
     * Stores the raw text without checking it. Parsing to a number happens only in onSaveClicked.
     */
    fun onLowFundsThresholdUpdated(threshold: String) = updateAccountSettings { settings ->
        val alertFeature = settings.alertFeature
        if (alertFeature is AccountAlertFeature.LowFundsAlert) {
            settings.copy(alertFeature = alertFeature.copy(lowFundsAlertThreshold = threshold))
        } else {
            settings
        }
    }

    /**
     * Navigates only once both the account name and the institution's character limit have loaded;
     * before that the tap is ignored.
     */
    fun onRenameAccountClicked() {
        val accountName = viewState.value.accountSettings?.accountName
        val accountCharacterLimit = viewState.value.institutionLevelAccountSettings?.accountCharacterLimit
        if (accountName != null && accountCharacterLimit != null) {
            val args = AccountDestinations.RenameAccount.Args(accountId.id, accountName, accountCharacterLimit, false)
            navigation.navigate(AccountDestinations.AccountSettings.toRenameAccount, args)
        }
    }

    fun onManageAlertsClicked() {
        val args = AlertConfigDestinations.AccountAlertCategoriesList.Args(accountId.id)
        navigation.navigate(AccountDestinations.AccountSettings.toAccountAlertCategoriesList, args)
    }

    fun onDocumentsClicked() {
        val args = DocumentDestinations.Documents.Args(accountId.id, true)
        navigation.navigate(AccountDestinations.AccountSettings.toDocuments, args)
    }

    /**
     * Reads the link from the loaded settings, so the tap does nothing before loading or when the
     * account has no documents link.
     */
    fun onDocumentsLinkClicked() {
        val link = viewState.value.accountSettings?.documentsLink?.link
        if (link != null) {
            getInstitutionLinkJob?.cancel()
            getInstitutionLinkJob = viewModelScope.launch {
                showProgressDialog(StringProvider.stringProviderForResource(R.string.loading_ellipses))
                // Either.Right carries the URL to open. On Either.Left the error dialog replaces
                // the progress dialog.
                when (val urlResult = withContext(dispatchers.io) { getInstitutionLinkUrlUseCase.run(link.id) }) {
                    is Either.Right -> {
                        val url = urlResult.value
                        clearDialogs() // navigation takes time, throw away the progress dialog
                        navigation.navigate(AccountDestinations.AccountSettings.toCustomTab, CommonDestinations.CustomTab.Args(url))
                    }
                    is Either.Left -> showErrorDialog(StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later))
                }
            }
        }
    }

    fun onOverdraftProtectionLinkClicked() {
        val link = viewState.value.accountSettings?.overdraftProtectionLink
        if (link != null) {
            getInstitutionLinkJob?.cancel()
            getInstitutionLinkJob = viewModelScope.launch {
                showProgressDialog(StringProvider.stringProviderForResource(R.string.loading_ellipses))
                Logs.logMessage("sso", "Opening PowerOn link type: ${link.type}")

                // Unlike the documents link, this lookup also passes the accountId. It opens a
                // JavaScript-bridge web view titled with the link's title instead of a custom tab.
                when (val urlResult = withContext(dispatchers.io) { getInstitutionLinkUrlForAccountUseCase.run(accountId, link.id) }) {
                    is Either.Right -> {
                        val url = urlResult.value
                        clearDialogs() // navigation takes time, throw away the progress dialog
                        navigation.navigate(
                            AccountDestinations.AccountSettings.toJavascriptBridgeWebView,
                            InstitutionLinkDestinations.JavascriptBridgeWebView.Args(url, link.title)
                        )
                    }
                    is Either.Left -> showErrorDialog(StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later))
                }
            }
        }
    }

    fun onAddExternalAccountClicked() {
        val args = ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.Args
        navigation.navigate(AccountDestinations.AccountSettings.toExternalTransferAccountSetup, args)
    }

    /**
     * Cancelling and pressing the dialog button both just remove whichever dialog is showing.
     */
    fun onDialogCancelled() = clearDialogs()

    fun onDialogButtonClicked() = clearDialogs()

    /**
     * Progress is shown before the threshold is checked. If the check fails, the error dialog
     * takes its place and the early return skips the update call.
     */
    fun onSaveClicked() {
        val accountSettings = viewState.value.accountSettings
        if (accountSettings != null) {
            showProgressDialog(StringProvider.stringProviderForQuantityResource(R.plurals.updating_account_ellipses, 1))
            val (lowFundsAlertEnabled, lowFundsAlertThreshold) = when (val alertFeature = accountSettings.alertFeature) {
                is AccountAlertFeature.LowFundsAlert -> {
                    // For example, "12.50" parses to 12.50 and is sent. "", "12,50" or "abc" give
                    // null, so an error is shown and nothing is saved.
                    val threshold = alertFeature.lowFundsAlertThreshold.toBigDecimalOrNull()
                    if (threshold == null) {
                        showErrorDialog(StringProvider.stringProviderForQuantityResource(R.plurals.error_updating_account_message, 1))
                        return
                    }
                    Pair(
                        alertFeature.lowFundsAlertEnabled,
                        threshold
                    )
                }
                else -> Pair(false, BigDecimal.ZERO)
            }

            // The values passed are the edited local copy, not the last loaded state.
            val params = UpdateAccountUseCase.Params(accountId, lowFundsAlertEnabled, lowFundsAlertThreshold, accountSettings.showAccountBalanceAndActivity, accountSettings.showAccountInApp)
            // Runs through the use case's own callback rather than viewModelScope. On success the
            // toast fires before navigating back, and the progress dialog is left as it is. On
            // failure the error dialog replaces the progress dialog.
            updateAccountUseCase.execute(params) { result ->
                when (result) {
                    is UpdateAccountUseCase.Result.Success -> {
                        showSuccessToast.call()
                        navigation.navigateBack() // on success, go back
                    }
                    is UpdateAccountUseCase.Result.Failure -> showErrorDialog(StringProvider.stringProviderForQuantityResource(R.plurals.error_updating_account_message, 1))
                }
            }
        }
    }

    fun onCancelClicked() {
        navigation.navigateBack()
    }

    /**
     * Setting a new dialog state drops any progress text, so an error always replaces the progress
     * indicator.
     */
    private fun showErrorDialog(error: StringProvider) {
        val viewState =
            ConfirmationDialogViewState(
                message = error,
                positiveButton = StringProvider.stringProviderForResource(R.string.ok)
            )
        dialogState.value = AccountSettingsDialogState(viewState, null)
    }

    private fun showProgressDialog(progressText: StringProvider) {
        dialogState.value = AccountSettingsDialogState(null, progressText)
    }

    private fun clearDialogs() {
        dialogState.value = AccountSettingsDialogState(null, null)
    }

    /**
     * When the settings have not loaded, let skips the lambda and accountSettings stays null, so
     * edits made before loading are discarded.
     */
    private fun updateAccountSettings(updateAccountSettings: (AccountSettings) -> AccountSettings) {
        viewState.update { state -> state.copy(accountSettings = state.accountSettings?.let(updateAccountSettings)) }
    }

    /**
     * viewModelScope cancels the coroutine-based loads and lookups by itself. The update use case
     * is run through execute, so it is cleared explicitly here.
     */
    override fun onCleared() {
        super.onCleared()
        updateAccountUseCase.clear()
    }
}
