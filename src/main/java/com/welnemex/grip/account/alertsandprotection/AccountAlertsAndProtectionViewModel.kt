/*
 * Drives the alerts-and-protection screen for one account by merging live streams of that
 * account's cards, all accounts and the primary institution into a single model state, which the
 * view reads as its view state. When the institution allows advanced card controls and the account
 * has cards, the advanced card rules are fetched and stored rules are then observed. A failed
 * fetch flags failure and asks for a retry dialog. Declining the retry falls back to fetching
 * cards and showing them without rules, and if that fails too an exit event is sent. The nested
 * factory scopes the instance to a fragment through ViewModelProvider.
 */
package com.welnemex.grip.account.alertsandprotection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import arrow.core.Either
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.dismissRetryDialog
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.loadingCardRules
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.setFailureState
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.showCardsWithoutCardRules
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.showRetryDialog
import com.welnemex.grip.account.alertsandprotection.AccountAlertsAndProtectionViewStateUpdates.stopLoading
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.combine

class AccountAlertsAndProtectionViewModel(
    private val observeAccountCardsUseCase: ObserveAccountCardsUseCase,
    private val observeAccountsUseCase: ObserveAccountsUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
    private val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
    private val fetchCardsUseCase: FetchCardsUseCase,
    private val accountId: AccountId,
    private val dispatchers: DispatcherProvider
) : ViewModel(), AccountAlertsAndProtectionController.Callbacks {

    /**
     * The one mutable state holder for the screen; every change below goes through update, either
     * with a function from AccountAlertsAndProtectionViewStateUpdates or with a copy of the
     * current state.
     */
    internal val modelState = NonNullMutableLiveData(
        AccountAlertsAndProtectionModelState(
            false,
            emptyList(),
            false,
            null,
            false,
            emptyList(),
            emptyList()
        )
    )

    /**
     * The same object as modelState, typed with an out projection so the view sees only the
     * view-state type.
     */
    val viewState: NonNullMutableLiveData<out AccountAlertsAndProtectionViewState> = modelState
    /**
     * One-shot events for card navigation and for leaving the screen, kept apart from the state so
     * they are not part of it.
     */
    val navigateToCardAlertsAndProtections = SingleLiveEvent<CardId>()
    val exitProcess = SingleLiveEvent<Unit>()

    private val disposables = CompositeDisposable()

    init {
        // combine emits nothing until all three flows have emitted once, then re-emits the latest
        // triple whenever any of them changes, so updateDependencies always receives a complete
        // set.
        combine(
            observeAccountCardsUseCase.observe(accountId),
            observeAccountsUseCase.observe(),
            observePrimaryInstitutionUseCase.observe()
        ) { cards, accounts, primaryInstitution ->
            Triple(cards, accounts, primaryInstitution)
        }.observeWithViewModel(this, dispatchers) { (cards, accounts, primaryInstitution) ->
            updateDependencies(cards, accounts, primaryInstitution)
        }
    }

    private fun updateDependencies(
        cards: List<Card>,
        accounts: List<Account>,
        primaryInstitution: PrimaryInstitution
    ) {
        val advancedCardControls = primaryInstitution.abilities.advancedCardControls

        // Rule loading starts only when the feature is on, there are cards, no rules are held
        // (null or empty) and no failure is flagged. The failure check keeps each new emission
        // from refetching after a failed fetch; retries come only from the dialog or
        // onRetryClicked.
        if (advancedCardControls && cards.any()) {
            if (modelState.value.advancedCardRules.isNullOrEmpty()
                && !modelState.value.isFailureState
            ) {
                viewModelScope.launch { loadAdvancedCardRules() }
            }
        }

        // This runs on every emission; the launched load above only starts a coroutine and does
        // not finish before this update.
        modelState.update(
            AccountAlertsAndProtectionViewStateUpdates.updateDependencies(advancedCardControls, cards, accounts)
        )
    }

    private suspend fun loadAdvancedCardRules() {
        modelState.update(loadingCardRules())

        // The fetch runs on the io dispatcher and yields an Either. On Right the failure flag is
        // cleared, then each emission of the stored rules is written to advancedCardRules, with
        // orNull turning a failed read into null. A null or empty result lets the next dependency
        // emission start another fetch.
        when (withContext(dispatchers.io) { fetchAdvancedCardRulesUseCase.run() }) {
            is Either.Right -> {
                modelState.update { state -> state.copy(isFailureState = false) }
                getAdvancedCardRulesUseCase.observe(Unit) { rules ->
                    modelState.update { state -> state.copy(advancedCardRules = rules.orNull()) }
                }
            }
            is Either.Left -> {
                // The failure flag is set before the dialog so that dependency emissions arriving
                // meanwhile do not start another fetch.
                modelState.update(setFailureState())
                modelState.update(showRetryDialog())
            }
        }
    }

    private suspend fun loadCards() {
        modelState.update(loadingCardRules())

        // Fallback after the retry is declined: success shows the cards without rules; failure
        // stops loading and sends exitProcess.
        when (withContext(dispatchers.io) { fetchCardsUseCase.run() }) {
            is Either.Right -> modelState.update(showCardsWithoutCardRules())
            is Either.Left -> {
                modelState.update(stopLoading())
                exitProcess.call()
            }
        }
    }

    override fun onCardSelected(cardId: CardId) {
        navigateToCardAlertsAndProtections.value = cardId
    }

    override fun onCleared() {
        super.onCleared()
        // Besides the disposables, clear is called on the rules use case whose observe was started
        // in loadAdvancedCardRules.
        disposables.dispose()
        getAdvancedCardRulesUseCase.clear()
    }

    fun onDialogClicked(type: DialogButton) {
        // The dialog is dismissed first. POSITIVE retries the rule fetch; any other button goes
        // through onDialogCancelled, which dismisses again and loads the cards.
        modelState.update(dismissRetryDialog())

        when(type) {
            DialogButton.POSITIVE -> viewModelScope.launch { loadAdvancedCardRules() }
            else -> onDialogCancelled()
        }
    }

    fun onDialogCancelled() {
        modelState.update(dismissRetryDialog())
        viewModelScope.launch { loadCards() }
    }

    override fun onRetryClicked() {
        viewModelScope.launch { loadAdvancedCardRules() }
    }

    class Factory(
        private val observeAccountCardsUseCase: ObserveAccountCardsUseCase,
        private val observeAccountsUseCase: ObserveAccountsUseCase,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        private val fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
        private val fetchCardsUseCase: FetchCardsUseCase,
        private val dispatcherProvider: DispatcherProvider
    ) {

        /**
         * ViewModelProvider calls the factory lambda only when the fragment holds no instance yet,
         * so a later call with another accountId returns the existing model with its original
         * account.
         */
        fun create(
            fragment: AccountAlertsAndProtectionFragment,
            accountId: AccountId
        ): AccountAlertsAndProtectionViewModel {
            val factory = viewModelFactory {
                AccountAlertsAndProtectionViewModel(
                    observeAccountCardsUseCase = observeAccountCardsUseCase,
                    observeAccountsUseCase = observeAccountsUseCase,
                    observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
                    getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
                    fetchAdvancedCardRulesUseCase = fetchAdvancedCardRulesUseCase,
                    fetchCardsUseCase = fetchCardsUseCase,
                    accountId = accountId,
                    dispatchers = dispatcherProvider
                )
            }

            return ViewModelProvider(fragment, factory)
                .get(AccountAlertsAndProtectionViewModel::class.java)
        }
    }
}
