/*
 * Backs a settings screen for one institution's accounts. It loads account settings and
 * alert-management data, keeps the user's edits in one non-null view state, and saves, deletes or
 * navigates in response to user actions. Every use case runs inside withContext(dispatchers.io)
 * from viewModelScope, and its result is then applied to viewState. Per-account toggles change
 * only the view state until onSaveClicked sends one UpdateAccountUseCase call per account. The
 * running-balance toggle is the exception and is written immediately. One-shot outcomes leave
 * through navigation, toast and deleteInstitutionSuccessMessage.
 */
package com.welnemex.android.settings.presentation.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.model.AccountSettings
import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.externaltransferaccount.navigation.ExternalTransferAccountDestinations
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.Logs
import java.math.BigDecimal
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * institutionId scopes both loads and the delete, so each instance serves exactly one institution
 * for its whole lifetime.
 */
class InstitutionAccountSettingsViewModel(
    private val institutionId: InstitutionId,
    private val accountSettingsUseCase: GetInstitutionAccountsSettingsUseCase,
    private val alertManagementUseCase: GetInstitutionAccountManageAlertsStateUseCase,
    private val updateRunningBalanceEnabledUseCase: UpdateRunningBalanceEnabledUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val institutionDeleteUseCase: InstitutionDeleteUseCase,
    private val updateAccountUseCase: UpdateAccountUseCase,
    private val dispatchers: DispatcherProvider,
    private val developerOptionsManager: DeveloperOptionsManager? = null,
) : ViewModel() {
    /**
     * Carries one-shot navigation commands, including navigateBack when the initial load yields
     * nothing or a phone save succeeds.
     */
    val navigation: NavigationLiveEvent = NavigationLiveEvent()
    /**
     * Fired only after a successful delete. On success viewState is not touched, so this event is
     * the only success signal.
     */
    val deleteInstitutionSuccessMessage = SingleLiveEvent<StringProvider>()
    /**
     * Set only after a save in which every account update succeeded.
     */
    val toast: SingleLiveEvent<StringProvider?> = SingleLiveEvent<StringProvider?>()

    /**
     * Starts with false flags, null fields and an empty map. Until the first load lands, the
     * handlers that read accountSettings or institutionLevelAccountSettings return early.
     */
    val viewState = NonNullMutableLiveData(
        InstitutionAccountSettingsViewState(false, false, null, null, null, emptyMap(), false, null, null),
    )

    /**
     * The two loads start in parallel and can finish in either order, so neither update can count
     * on the other having landed first.
     */
    init {
        viewModelScope.launch {
            val institutionAccountSettingsViewState = withContext(dispatchers.io) {
                loadAccountSettings()
            }
            // A null settings result closes the screen instead of leaving an empty form.
            institutionAccountSettingsViewState?.let {
                viewState.update(accountSettingsUpdate(it))
            } ?: navigation.navigateBack()
        }

        viewModelScope.launch {
            val accountsSavedMap = withContext(dispatchers.io) {
                loadAccountSettingsMap()
            }
            viewState.update(accountMapUpdate(accountsSavedMap))
        }
    }

    /**
     * Reloads both sources when the screen comes back. Unlike init, a null settings result is
     * ignored here and the screen stays open with its current state.
     */
    fun updateForResume() {
        viewModelScope.launch {
            val institutionAccountSettingsViewState = withContext(dispatchers.io) {
                loadAccountSettingsForResume()
            }
            institutionAccountSettingsViewState?.let {
                viewState.applyUpdate(resumeAccountSettingsUpdate(it))
            }
        }

        viewModelScope.launch {
            val accountsSavedMap = withContext(dispatchers.io) {
                loadAccountSettingsMapForResume()
            }
            viewState.update(accountMapUpdateForResume(accountsSavedMap))
        }
    }

    /**
     * Does nothing until institution-level settings have loaded. The view state changes at once
     * and the preference is written afterwards in the background; the write's result is not used
     * here.
     */
    fun onRunningBalanceToggled(enabled: Boolean) {
        val institutionLevelSettings = viewState.value.institutionLevelAccountSettings ?: return
        viewState.update(runningBalanceToggleUpdate(institutionLevelSettings, enabled))

        viewModelScope.launch {
            withContext(dispatchers.io) {
                setRunningBalanceEnabled(enabled)
            }
        }
    }

    /**
     * Goes through updateAccountSettings like the other per-account edits. The new value reaches
     * UpdateAccountUseCase only when onSaveClicked runs.
     */
    fun onShowInAppToggled(accountId: AccountId, showAccountInApp: Boolean) {
        updateAccountSettings(accountId, showInAppUpdate(showAccountInApp))
    }

    fun onShowBalanceAndActivityToggled(
        accountId: AccountId,
        showAccountBalanceAndActivity: Boolean,
    ) {
        updateAccountSettings(
            accountId,
            showBalanceAndActivityUpdate(showAccountBalanceAndActivity),
        )
    }

    fun onLowFundsAlertToggled(accountId: AccountId, lowFundsAlertEnabled: Boolean) {
        updateAccountSettings(accountId, lowFundsAlertUpdate(lowFundsAlertEnabled))
    }

    /**
     * The threshold stays a raw String while editing and is parsed only at save time.
     */
    fun onLowFundsThresholdUpdated(accountId: AccountId, lowFundsAlertThreshold: String) {
        updateAccountSettings(accountId, lowFundsThresholdUpdate(lowFundsAlertThreshold))
    }

    fun onManageAlertsClicked(accountId: AccountId) {
        navigation.navigate(
            SettingsDestinations.InstitutionAccountSettings.toAccountAlertCategoriesList,
            AlertConfigDestinations.AccountAlertCategoriesList.Args(accountId.id),
        )
    }

    fun onDocumentsClicked(accountId: AccountId) {
        navigation.navigate(
            SettingsDestinations.InstitutionAccountSettings.toDocuments,
            DocumentDestinations.Documents.Args(accountId.id, isContainerActivity = true),
        )
    }

    /**
     * Uses the first account with this id. If there is no such account or it has no documents
     * link, the click is ignored.
     */
    fun onDocumentsLinkClicked(accountId: AccountId) {
        val documentsLink = viewState.value.accountSettings
            ?.firstOrNull { it.accountId == accountId }
            ?.documentsLink?.link ?: return
        viewModelScope.launch {
            viewState.update { it.copy(isLoading = true) }
            // A Right result opens the resolved URL in a custom tab. A Left result shows a generic
            // error dialog with a single OK button.
            when (val urlResult = withContext(dispatchers.io) {
                getInstitutionLinkUrlUseCase.run(documentsLink.id)
            }) {
                is Either.Right -> navigation.navigate(
                    SettingsDestinations.InstitutionAccountSettings.toCustomTab,
                    CommonDestinations.CustomTab.Args(urlResult.value),
                )

                is Either.Left -> viewState.update {
                    it.copy(
                        confirmationDialogViewState = ConfirmationDialogViewState(
                            message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                            positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                        ),
                    )
                }
            }
        }
    }

    fun onAddExternalAccountClicked() {
        navigation.navigate(
            SettingsDestinations.InstitutionAccountSettings.toExternalTransferAccountSetup,
            ExternalTransferAccountDestinations.CreateExternalTransferAccountProcess.Args,
        )
    }

    fun onDeleteInstitutionClicked() {
        viewState.update(deleteInstitutionRequestUpdate())
    }

    /**
     * Sends every account's settings at once, then either reports the failure through the view
     * state or shows a toast and possibly closes the screen.
     */
    fun onSaveClicked(isTablet: Boolean) {
        viewState.update(saveStartedUpdate())

        viewModelScope.launch {
            // Read inside the coroutine after saveStartedUpdate, so it saves whatever the state
            // holds at that moment. A null list sends no updates.
            val accountSettings = viewState.value.accountSettings ?: listOf()
            val updateAccountResults = withContext(dispatchers.io) {
                // Runs the calls one after another in list order. Every account is sent even if an
                // earlier call failed.
                accountSettings.map {
                    // An account whose alert feature is not a LowFundsAlert is saved with the
                    // alert disabled and a threshold of 1. A threshold of "25.50" is sent as
                    // 25.50.
                    val accountLowFundsAlert = (it.alertFeature as? AccountAlertFeature.LowFundsAlert)
                    // A missing, empty or non-numeric threshold is saved as 1.
                    val lowFundsAlertAmount = accountLowFundsAlert?.lowFundsAlertThreshold
                        ?.toBigDecimalOrNull() ?: BigDecimal.ONE
                    val params = UpdateAccountUseCase.Params(
                        accountId = it.accountId,
                        lowFundsAlertEnabled = accountLowFundsAlert?.lowFundsAlertEnabled
                            ?: false,
                        lowFundsAlertThreshold = lowFundsAlertAmount,
                        showBalanceAndActivity = it.showAccountBalanceAndActivity,
                        showInApp = it.showAccountInApp,
                    )
                    updateAccountUseCase.run(params)
                }
            }
            // Applied whether or not any call failed, before the failure check picks the follow-up
            // update.
            viewState.update(accountsSavedUpdate())
            if (updateAccountResults.any { it is UpdateAccountUseCase.Result.Failure }) {
                viewState.update(saveFailedUpdate())
            } else {
                // Counted from the current state. With three accounts the plural resolves for
                // quantity 3, a null list counts as 1 and an empty list gives 0.
                val updatedAccountsCount = viewState.value.accountSettings?.size ?: 1
                toast.value = StringProvider.stringProviderForQuantityResource(
                    resourceId = R.plurals.account_updated_successfully,
                    quantity = updatedAccountsCount,
                )
                // After a successful save, tablets keep the screen open while phones close it.
                if (!isTablet) {
                    navigation.navigateBack()
                }
            }
        }
    }

    fun onCancelClicked() {
        navigation.navigateBack()
    }

    /**
     * Needs both the account's current name and the institution's character limit. If either is
     * missing, the click is ignored.
     */
    fun onRenameAccount(accountId: AccountId) {
        val accountName = viewState.value.accountSettings
            ?.firstOrNull { it.accountId == accountId }
            ?.accountName
            ?: return
        val accountNameCharLimit =
            viewState.value.institutionLevelAccountSettings?.accountCharacterLimit ?: return
        navigation.navigate(
            SettingsDestinations.InstitutionAccountSettings.toRenameAccount,
            AccountDestinations.RenameAccount.Args(
                accountId = accountId.id,
                accountName = accountName,
                accountNameCharLimit = accountNameCharLimit,
                startedFromSettings = true,
            ),
        )
    }

    /**
     * Follows the same lookup-then-resolve flow as the documents link. Here the URL is requested
     * for the account together with the link id, and the link type is logged under the "sso" tag
     * first.
     */
    fun onOverdraftProtectionLinkClicked(accountId: AccountId) {
        val powerOn = viewState.value.accountSettings
            ?.firstOrNull { it.accountId == accountId }
            ?.overdraftProtectionLink ?: return
        viewModelScope.launch {
            viewState.update { it.copy(isLoading = true) }
            Logs.logMessage("sso", "Opening PowerOn link type: ${powerOn.type}")
            // On success it opens a JavaScript-bridge web view titled with the link's title. On
            // failure it shows the same generic error dialog.
            when (val urlResult = withContext(dispatchers.io) {
                getInstitutionLinkUrlForAccountUseCase.run(accountId, powerOn.id)
            }) {
                is Either.Right -> navigation.navigate(
                    SettingsDestinations.InstitutionAccountSettings.toJavascriptBridgeWebview,
                    InstitutionLinkDestinations.JavascriptBridgeWebView.Args(
                        url = urlResult.value,
                        title = powerOn.title,
                    ),
                )

                is Either.Left -> viewState.update {
                    it.copy(
                        confirmationDialogViewState = ConfirmationDialogViewState(
                            message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                            positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Only POSITIVE starts the delete. NEGATIVE and NEUTRAL just dismiss the dialog.
     */
    fun onDeleteInstitutionDialogClicked(button: DialogButton) {
        when (button) {
            DialogButton.POSITIVE -> {
                viewModelScope.launch {
                    viewState.update(deleteInProgressUpdate(this@InstitutionAccountSettingsViewModel))
                    val result = withContext(dispatchers.io) {
                        runInstitutionDelete()
                    }
                    // A result that is neither Success nor Failure leaves the state as
                    // deleteInProgressUpdate set it.
                    if (result == InstitutionDeleteUseCase.InstitutionDeleteResults.Success) {
                        // Name the institution in the success message when it has a non-blank name
                        val institutionName =
                            viewState.value.institutionLevelAccountSettings?.takeIf { it.name.isNotBlank() }
                                ?.let {
                                    // A non-blank name becomes the format argument. A
                                    // whitespace-only name like "   ", or institution settings
                                    // that never loaded, falls back to the no-name string.
                                    StringProvider.stringProviderForResource(
                                        R.string.institution_delete_success,
                                        it.name,
                                    )
                                }
                                ?: StringProvider.stringProviderForResource(R.string.institution_delete_success_no_name)

                        deleteInstitutionSuccessMessage.value = institutionName
                    } else if (result == InstitutionDeleteUseCase.InstitutionDeleteResults.Failure) {
                        viewState.update(deleteFailedUpdate(this@InstitutionAccountSettingsViewModel))
                    }
                }
            }

            DialogButton.NEGATIVE, DialogButton.NEUTRAL -> {
                viewState.update(dismissDialogUpdate())
            }
        }
    }

    fun onDialogButtonClicked() {
        viewState.update(dialogButtonClickedUpdate())
    }

    fun onDialogCancelled() {
        viewState.update(dialogCancelledUpdate())
    }

    /**
     * Single path for all per-account edits. It hands the account id and the edit function to
     * accountSettingsStateUpdate.
     */
    private fun updateAccountSettings(
        accountId: AccountId,
        update: (AccountSettings) -> AccountSettings,
    ) {
        viewState.update(accountSettingsStateUpdate(accountId, update))
    }

    /**
     * Only the account update use case is cleared when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        updateAccountUseCase.clear()
    }

    fun onDeleteFailureDialogClicked() {
        viewState.update(deleteFailureDismissUpdate())
    }

    /**
     * Can return null, which init treats as a reason to leave the screen.
     */
    private suspend fun loadAccountSettings() = accountSettingsUseCase.run(institutionId)

    private suspend fun loadAccountSettingsMap() = alertManagementUseCase.run(institutionId)

    /**
     * The resume loaders delegate to the same use cases as init, so resume fetches the same data.
     */
    private suspend fun loadAccountSettingsForResume() = loadAccountSettings()

    private suspend fun loadAccountSettingsMapForResume() = loadAccountSettingsMap()

    private suspend fun setRunningBalanceEnabled(enabled: Boolean) = updateRunningBalanceEnabledUseCase.run(enabled)

    /**
     * Called via execute rather than run. Its result is compared against Success and Failure in
     * onDeleteInstitutionDialogClicked.
     */
    private suspend fun runInstitutionDelete() = institutionDeleteUseCase.execute(institutionId)
}
