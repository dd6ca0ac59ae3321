/*
 * Backs an account details screen for a single account id. It observes that account's details into
 * LiveData, loads its account number once at start and again on retry, and turns menu and link
 * taps into navigation events. For institution links, it first fetches a URL on the IO dispatcher
 * and then opens either a JavaScript-bridge web view or a custom tab. dialogState is shared by
 * every dialog and by the loading flag, and each write replaces it whole. init subscribes and
 * starts loading, and onCleared releases the bus registration and the account-number use case.
 */
package com.welnemex.android.account.presentation.details

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import arrow.core.none
import com.welnemex.android.account.R
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountMetaData
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InAppButton.Type
import com.welnemex.android.account.presentation.details.AccountDetailsMenuButton.InstitutionLinkButton
import com.welnemex.android.account.usecase.GetAccountNumberResult
import com.welnemex.android.account.usecase.GetAccountNumberUseCase
import com.welnemex.android.account.usecase.ObserveAccountDetailsUseCase
import com.welnemex.android.alert.navigation.AlertDestinations
import com.welnemex.android.alertconfig.navigation.AlertConfigDestinations
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.conversations.navigation.WelnemexMobileConversationsDestinations
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institutionlink.navigation.InstitutionLinkDestinations
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.paymentcard.navigation.PaymentCardDestinations
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.transaction.navigation.TransactionDestinations
import com.welnemex.android.transfer.navigation.TransferDestinations
import com.welnemex.android.transfer.navigation.TransferEntryPoint
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.android.utils.Logs
import com.welnemex.android.zelle.navigation.ZelleActions
import com.welnemex.android.zelle.navigation.ZelleDestinations
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * accountId is fixed for the ViewModel's lifetime and is passed to every use case and navigation
 * argument that needs an account.
 */
class AccountDetailsViewModel constructor(
    private val accountId: AccountId,
    private val observeAccountDetailsUseCase: ObserveAccountDetailsUseCase,
    private val getAccountNumberUseCase: GetAccountNumberUseCase,
    private val getInstitutionLinkUrlUseCase: GetInstitutionLinkUrlUseCase,
    private val getInstitutionLinkUrlForAccountUseCase: GetInstitutionLinkUrlForAccountUseCase,
    private val bus: GripBus,
    private val devOptionsManager: DeveloperOptionsManager? = null,
    private val dispatchers: DispatcherProvider,
) : ViewModel() {

    /**
     * Holds the latest institution-link URL fetch. Both link loaders cancel it before launching,
     * so a second tap replaces the first request. The cancelled coroutine's withContext throws on
     * resume, so it never writes dialog state or navigates.
     */
    private var getInstitutionLinkJob: Job? = null

    /**
     * Every navigation in this class goes through navigate on this object, one direction per call.
     */
    val navigation = NavigationLiveEvent()

    /**
     * Fired instead of updating accountViewState when an observed emission has an empty overview.
     * The view state keeps its last value.
     */
    val accountNotFound = SingleLiveEvent<Unit>()

    /**
     * Initial state before the first emission: no overview, and the sync status reported as
     * UPDATED.
     */
    val accountViewState = NonNullMutableLiveData(
        AccountDetailsViewState(
            accountOverview = none(),
            syncStatus = SyncStatus.UPDATED,
        ),
    )

    /**
     * Starts as Loading. loadAccountNumber replaces it with Loaded, FailedToLoad or NotAvailable.
     */
    val accountNumberState = NonNullMutableLiveData<DisplayAccountNumber>(
        DisplayAccountNumber.Loading,
    )

    /**
     * dialog is a pair of type and view state, so a button click can tell which dialog it came
     * from; null means no dialog.
     */
    val dialogState = NonNullMutableLiveData(AccountDetailsDialogState(dialog = null, isLoading = false))

    /**
     * Subscription, observation and the account-number load all start on construction. The first
     * two are undone in onCleared.
     */
    init {
        // Paired with bus.unregister in onCleared; removing one without the other leaves the
        // registration unbalanced.
        bus.registerForReplay(this)
        observeWithViewModel(
            observeAccountDetailsUseCase.observe(accountId),
            this,
            dispatchers,
        ) {
            // Example: an emission whose accountOverview is none() fires accountNotFound and
            // leaves accountViewState unchanged. An emission with some overview replaces the whole
            // view state, sync status included.
            if (it.accountOverview.isEmpty()) {
                accountNotFound.call()
            } else {
                accountViewState.value = it
            }
        }
        // Runs independently of the details observation and does not wait for the first emission.
        loadAccountNumber()
    }

    /**
     * Shows the value's extra details with only a Close button. Null extra details give an empty
     * message. Closing goes through onDialogButtonClicked, which only clears the dialog because
     * the type is META_DATA.
     */
    fun onMetaDataExtraDetailsClicked(value: AccountMetaData.Value) {
        dialogState.value = AccountDetailsDialogState(
            AccountDetailsDialogType.META_DATA to ConfirmationDialogViewState(
                message = StringProvider.stringProviderForString(
                    value.extraDetails.orEmpty(),
                ),
                positiveButton = StringProvider.stringProviderForResource(R.string.close),
            ),
            isLoading = false,
        )
    }

    /**
     * Retry is the positive button, which is what onDialogButtonClicked checks to reload the
     * number. Cancel only dismisses.
     */
    fun onAccountNumberErrorClicked() {
        dialogState.value = AccountDetailsDialogState(
            AccountDetailsDialogType.RETRY_ACCOUNT_NUMBER to ConfirmationDialogViewState(
                message = StringProvider.stringProviderForResource(
                    R.string.error_updating_details_message,
                ),
                positiveButton = StringProvider.stringProviderForResource(
                    R.string.retry,
                ),
                negativeButton = StringProvider.stringProviderForResource(
                    R.string.cancel,
                ),
            ),
            isLoading = false,
        )
    }

    /**
     * Clears the dialog and the loading flag without running any action, even when the dismissed
     * dialog was the retry dialog.
     */
    fun onDialogCancelled() {
        dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = false)
    }

    /**
     * The dialog type is read before the state is cleared. Clearing first would lose the type, and
     * retry would never run. Example: RETRY_ACCOUNT_NUMBER plus POSITIVE calls loadAccountNumber
     * and then clears. ERROR or META_DATA plus POSITIVE only clears.
     */
    fun onDialogButtonClicked(type: DialogButton) {
        when (type) {
            DialogButton.POSITIVE -> {
                when (dialogState.value.dialog?.first) {
                    AccountDetailsDialogType.RETRY_ACCOUNT_NUMBER -> loadAccountNumber()
                    else -> Unit
                }
            }
            DialogButton.NEGATIVE -> Unit
            DialogButton.NEUTRAL -> Unit
        }
        // Runs for every button, and resets isLoading to false along with the dialog.
        dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = false)
    }

    /**
     * Opens the balances dialog, passing the raw id rather than the AccountId wrapper.
     */
    fun onAvailableBalanceClicked() {
        navigation.navigate(
            NavDslDirection(
                AccountDestinations.AccountDetails.toAvailableBalance,
                AccountDestinations.AccountBalancesDialog.Args(accountId = accountId.id),
            ),
        )
    }

    /**
     * Uses the same account-scoped loader as the ACCOUNT_INSTITUTION_LINK menu button.
     */
    fun onFullServiceCreditCardPaymentClicked(link: InstitutionLink) {
        loadAccountSpecificInstitutionLink(link)
    }

    /**
     * Only InstitutionLinkButton and InAppButton are acted on; any other button does nothing. Link
     * buttons fetch a URL first, while in-app buttons navigate at once.
     */
    fun onMenuButtonClicked(button: AccountDetailsMenuButton) {
        if (button is InstitutionLinkButton) {
            when (button.type) {
                // The plain link URL is fetched by link id alone, without the account.
                InstitutionLinkButton.Type.INSTITUTION_LINK -> loadInstitutionLink(button.link)
                InstitutionLinkButton.Type.ACCOUNT_INSTITUTION_LINK -> {
                    loadAccountSpecificInstitutionLink(button.link)
                }
                else -> Unit
            }
        } else if (button is InAppButton) {
            // As a value-producing when with no else branch, every InAppButton type must have a
            // case here, and a new type will not compile until it gets a direction.
            val direction = when (button.type) {
                is Type.Transaction -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toTransactionList,
                        TransactionDestinations.TransactionList.Args(accountId = accountId.id),
                    )
                }
                is Type.Settings -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toAccountSettings,
                        AccountDestinations.AccountSettings.Args(accountId = accountId.id),
                    )
                }
                is Type.Transfer -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toTransfers,
                        TransferDestinations.TransferProcessContainer.Args(
                            entryPoint = TransferEntryPoint.fromAccount(accountId = accountId.id),
                        ),
                    )
                }
                is Type.Zelle -> {
                    // Opens the Zelle flow with all actions shown and scoped to this account.
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toZelleActions,
                        ZelleDestinations.MainFlow.Args(
                            actions = ZelleActions.showAllActions(),
                            accountId = accountId.id,
                        ),
                    )
                }
                is Type.Deposit -> {
                    // The only branch that passes no account id; it asks the deposit flow to
                    // return to the balance screen.
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toDepositProcessContainer,
                        DepositDestinations.DepositProcessContainer.Args(
                            returnToBalanceScreen = true,
                        ),
                    )
                }
                is Type.ManageCards -> NavDslDirection(
                    AccountDestinations.AccountDetails.toCardDetails,
                    PaymentCardDestinations.CardDetails.Args(accountId.id),
                )
                is Type.ManageAlerts -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toAccountAlertCategoriesList,
                        AlertConfigDestinations.AccountAlertCategoriesList.Args(
                            accountId = accountId.id,
                        ),
                    )
                }
                is Type.ManageAlertsAndProtections -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toAccountAlertsAndProtections,
                        AlertDestinations.AccountAlertsAndProtections.Args(
                            accountId = accountId.id,
                        ),
                    )
                }
                is Type.Documents -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toDocuments,
                        DocumentDestinations.Documents.Args(accountId.id),
                    )
                }
                is Type.Rewards -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toAccountRewards,
                        AccountDestinations.AccountRewards.Args(
                            accountId = accountId.id,
                        ),
                    )
                }
                is Type.AskUsAboutThisAccount -> {
                    NavDslDirection(
                        AccountDestinations.AccountDetails.toAskUsAboutThisNoun,
                        WelnemexMobileConversationsDestinations.AskUsAboutThisNounDialog.Args(
                            accountId = accountId.id,
                        ),
                    )
                }
            }
            // A single navigate after the direction is chosen, so each tap emits exactly one
            // event.
            navigation.navigate(direction)
        }
    }

    /**
     * cancelExistingWork is called before each execute, so a retry first asks the use case to drop
     * any earlier request.
     */
    private fun loadAccountNumber() {
        getAccountNumberUseCase.cancelExistingWork()
        getAccountNumberUseCase.execute(accountId) { result ->
            accountNumberState.value = when (result) {
                is GetAccountNumberResult.Success -> {
                    DisplayAccountNumber.Loaded(result.accountNumber)
                }
                // Invalid and Failure both map to FailedToLoad, the state from which the retry
                // dialog is offered. UnmaskedNotAvailable maps to its own NotAvailable state.
                GetAccountNumberResult.Invalid,
                GetAccountNumberResult.Failure,
                -> DisplayAccountNumber.FailedToLoad
                GetAccountNumberResult.UnmaskedNotAvailable -> DisplayAccountNumber.NotAvailable
            }
        }
    }

    /**
     * Shows loading, fetches the URL off the main thread, then either shows a generic error dialog
     * with OK or clears loading and navigates. Example: tapping two link buttons quickly cancels
     * the first job, so only the second link opens.
     */
    private fun loadInstitutionLink(link: InstitutionLink) {
        getInstitutionLinkJob?.cancel()
        getInstitutionLinkJob = viewModelScope.launch {
            dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = true)

            // The use case runs on dispatchers.io. The result is handled back in viewModelScope,
            // so the LiveData value assignments below happen on its main dispatcher.
            when (val getInstitutionLinkUrlResult = withContext(dispatchers.io) { getInstitutionLinkUrlUseCase.run(institutionLinkId = link.id) }) {
                is Either.Left -> {
                    dialogState.value = AccountDetailsDialogState(
                        AccountDetailsDialogType.ERROR to ConfirmationDialogViewState(
                            message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                            positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                        ),
                        isLoading = false,
                    )
                }
                is Either.Right -> {
                    // Loading is cleared before navigating, so the indicator is not still showing
                    // when the user returns.
                    dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = false)
                    navigateToInstitutionLink(
                        url = getInstitutionLinkUrlResult.value,
                        link = link,
                    )
                }
            }
        }
    }

    /**
     * Same flow as loadInstitutionLink, except that the URL is requested for this account together
     * with the link id. It shares the same job field, so it also cancels a pending plain-link
     * fetch.
     */
    private fun loadAccountSpecificInstitutionLink(link: InstitutionLink) {
        getInstitutionLinkJob?.cancel()
        getInstitutionLinkJob = viewModelScope.launch {
            dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = true)

            when (
                val getInstitutionLinkUrlResult = withContext(dispatchers.io) {
                    getInstitutionLinkUrlForAccountUseCase.run(
                        accountId = accountId,
                        institutionLinkId = link.id,
                    )
                }
            ) {
                is Either.Left -> {
                    dialogState.value = AccountDetailsDialogState(
                        AccountDetailsDialogType.ERROR to ConfirmationDialogViewState(
                            message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                            positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                        ),
                        isLoading = false,
                    )
                }
                is Either.Right -> {
                    dialogState.value = AccountDetailsDialogState(dialog = null, isLoading = false)
                    navigateToInstitutionLink(
                        url = getInstitutionLinkUrlResult.value,
                        link = link,
                    )
                }
            }
        }
    }

    /**
     * requiresJavascriptBridge chooses the destination. The bridge web view also receives the link
     * title, while the custom tab gets only the URL.
     */
    private fun navigateToInstitutionLink(url: String, link: InstitutionLink) {
        if (link.requiresJavascriptBridge()) {
            // Logged under the "sso" tag with the link type, only on the bridge path.
            Logs.logMessage("sso", "Opening PowerOn link type: ${link.type}")
            navigation.navigate(
                NavDslDirection(
                    AccountDestinations.AccountDetails.toJavascriptBridgeWebView,
                    InstitutionLinkDestinations.JavascriptBridgeWebView.Args(
                        url = url,
                        title = link.title,
                    ),
                ),
            )
        } else {
            navigation.navigate(
                NavDslDirection(
                    AccountDestinations.AccountDetails.toCustomTab,
                    CommonDestinations.CustomTab.Args(
                        url = url,
                    ),
                ),
            )
        }
    }

    /**
     * The link job runs in viewModelScope, which is cancelled when the ViewModel is cleared, so it
     * needs no explicit cancel here. The bus and the account-number use case are released by hand.
     */
    override fun onCleared() {
        super.onCleared()
        bus.unregister(this)
        getAccountNumberUseCase.clear()
    }
}
