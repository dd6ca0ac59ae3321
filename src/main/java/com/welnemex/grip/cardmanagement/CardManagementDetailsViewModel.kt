/*
 * Drives a card management details screen for one account. At start it merges five sources into
 * one model state: that account's cards, all accounts, the ids of cards being updated, the primary
 * institution and the current user. When the institution supports advanced card controls, it also
 * loads card rules. All state sits in one live data object and changes only by applying update
 * functions from CardManagementDetailsViewStateUpdates to the current value. One-shot outcomes
 * such as exiting, toasts and navigation go out through separate single-fire events. Card status
 * changes and fetches run on the io dispatcher, and their Either results are turned back into
 * state updates or events.
 */
package com.welnemex.grip.cardmanagement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import arrow.core.Tuple5
import arrow.core.toOption
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.common.ui.dialog.ViewStateConfirmationDialogFragment
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.usecase.FetchAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.GetAdvancedCardRulesUseCase
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.welnemex.grip.cardmanagement.cardlist.CardListController
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment.UpdateCardStrategy
import com.welnemex.grip.view.card.BaseCardOptionDialogView
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the card configuration, card option dialog, confirmation dialog and card list
 * callbacks, so those views route user actions here. The entry point decides the pre-selected card
 * and how back navigation behaves.
 */
class CardManagementDetailsViewModel(
    private val observeAccountCardsUseCase: ObserveAccountCardsUseCase,
    private val observeCardsBeingUpdatedUseCase: ObserveCardsBeingUpdatedUseCase,
    private val updateCardStatusUseCase: UpdateCardStatusUseCase,
    private val observeAccountsUseCase: ObserveAccountsUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val fetchCardsUseCase: FetchCardsUseCase,
    private val fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
    private val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
    private val entryPoint: EntryPoint,
    private val dispatchers: DispatcherProvider
) : ViewModel(),
    CardConfigurationViewCallbacks,
    BaseCardOptionDialogView.Callbacks,
    ViewStateConfirmationDialogFragment.Callbacks,
    CardListController.Callbacks {
    /**
     * The card is pre-selected only when entering from a dashboard card. From account details, no
     * card is selected until the user picks one from the list.
     */
    private val modelState = NonNullMutableLiveData(
        CardManagementDetailsModelState(
            entryPoint = entryPoint,
            // The initial state is just a shell where we indicate that we are loading
            // but we do NOT show any errors
            step = Step.LOADING,
            showCardDetailsLoading = true,
            selectedCardId = if (entryPoint is EntryPoint.DashboardCard) entryPoint.cardId else null
        )
    )
    /**
     * Exposes the same live data object as modelState, typed as the view state, so observers see
     * every model update but cannot write view-state values.
     */
    val viewState: NonNullMutableLiveData<out CardManagementDetailsViewState> = modelState
    /**
     * Carries a string resource id for the failure message; it is posted only by updateCardStatus.
     */
    val errorUpdatingStatus = SingleLiveEvent<Int>()
    /**
     * Carries a string resource id for the success message; it is posted only by updateCardStatus.
     */
    val successUpdatingStatus = SingleLiveEvent<Int>()
    val exitProcess = SingleLiveEvent<Unit>()
    /**
     * Carries the string resource id of a toast to show while leaving; it is posted when
     * fetchCards fails.
     */
    val exitProcessWithToast = SingleLiveEvent<Int>()
    /**
     * Posts the selected card's id, and only when a card is selected.
     */
    val navigateToCardAlertsAndProtections = SingleLiveEvent<CardId>()

    init {
        performStateUpdate(CardManagementDetailsViewStateUpdates.showCardDetailsLoading())
        // Both entry point kinds carry the account whose cards are observed.
        val accountId = when (entryPoint) {
            is EntryPoint.DashboardCard -> entryPoint.accountId
            is EntryPoint.AccountDetails -> entryPoint.accountId
        }
        // combine waits until each of the five flows has emitted once, then re-emits with the
        // latest values whenever any one of them changes. The user flow emits a single value, so
        // getCurrentUserUseCase runs only once per view model.
        val cardsDataFlow = combine(
            observeAccountCardsUseCase.observe(accountId),
            observeAccountsUseCase.observe(),
            observeCardsBeingUpdatedUseCase.observe(),
            observePrimaryInstitutionUseCase.observe(),
            flow { emit(getCurrentUserUseCase.run()) }
        ) { cards, accounts, cardsBeingUpdated, institution, user ->
            Tuple5(cards, accounts, cardsBeingUpdated, institution, user)
        }
        // Each combined tuple is destructured and handed to updateDependencies, so every upstream
        // change re-runs the rule-loading decision.
        cardsDataFlow
            .observeWithViewModel(this, dispatchers) { (cards, accounts, cardsBeingUpdated, institution, user) ->
                updateDependencies(cards, accounts, cardsBeingUpdated, institution, user)
            }
    }

    /**
     * Recomputes grouped card data on every upstream emission and then decides whether to start
     * loading rules or move to the correct step.
     */
    private fun updateDependencies(
        cards: List<Card>,
        accounts: List<Account>,
        updatingCardIds: Set<CardId>,
        institution: PrimaryInstitution,
        user: UserVo?
    ) {
        // The three state flags below are read before performStateUpdate, so the decision reflects
        // the state from before this emission was applied.
        val hasAdvancedCardControls = institution.abilities.advancedCardControls
        // An empty rule list counts as not loaded.
        val isCardRulesLoaded = modelState.value.advancedCardRules.isNotEmpty()
        val isCardRuleLoadingInProcess = modelState.value.isLoading
        val hasPromptedToRetryFetch = modelState.value.showRetryUI

        performStateUpdate(
            CardManagementDetailsViewStateUpdates.updateDependencies(
                CardManagementUtil.groupAccountsByCard(cards, accounts),
                updatingCardIds,
                institution,
                user.toOption()
            )
        )
        // Starts a load only when controls are supported, no rules exist, none is loading and no
        // retry prompt is up. For example, if the first emission has advancedCardControls true and
        // empty rules, a load is launched. A second emission arriving while isLoading is true
        // matches neither branch, so only the dependencies change and the step stays.
        if (hasAdvancedCardControls && !isCardRulesLoaded && !isCardRuleLoadingInProcess && !hasPromptedToRetryFetch) {
            // Start the loading process
            viewModelScope.launch {
                loadAdvancedCardRules()
            }
        } else if (!hasAdvancedCardControls || isCardRulesLoaded) {
            performStateUpdate(CardManagementDetailsViewStateUpdates.navigateToCorrectStep())
        }
    }

    /**
     * Marks rules as loading and fetches them off the main thread. A failure switches to the retry
     * prompt state. A success subscribes to the rules source, and each delivery of rules is
     * applied to the state.
     */
    private suspend fun loadAdvancedCardRules() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.loadingCardRules())
        withContext(dispatchers.io) {
            fetchAdvancedCardRulesUseCase.run()
        }.onLeft {
            performStateUpdate(CardManagementDetailsViewStateUpdates.promptToRetryRuleFetch())
        }.onRight {
            // This subscription is paired with getAdvancedCardRulesUseCase.clear() in onCleared.
            getAdvancedCardRulesUseCase.observe(Unit) { rules ->
                performStateUpdate(CardManagementDetailsViewStateUpdates.updateAdvancedCardRules(rules))
            }
        }
    }

    fun onUpClicked() {
        navigateToPreviousScreen()
    }

    fun onBackClicked() {
        navigateToPreviousScreen()
    }

    /**
     * From a dashboard card, back always exits the flow. From account details, it first tries to
     * return to the card list and exits only if that is not possible.
     */
    fun navigateToPreviousScreen() {
        // If we came from the dashboard, exit the management process
        if (modelState.value.entryPoint is EntryPoint.DashboardCard) {
            exitProcess.call()
        }
        // If we came from account details, go back to the card list when possible
        else if (modelState.value.entryPoint is EntryPoint.AccountDetails) {
            val didTryToNavigateUp = navigateUp()
            if (!didTryToNavigateUp) {
                exitProcess.call()
            }
        }
    }

    /**
     * Returns true only on the configuration step when the list was not skipped, after switching
     * the state to the card list. For example, on the LOADING step it returns false and the caller
     * exits.
     */
    private fun navigateUp(): Boolean {
        val currentState = modelState.value
        if (currentState.step == Step.CONFIGURATION &&
            !currentState.skippedList
        ) {
            performStateUpdate(CardManagementDetailsViewStateUpdates.showCardList())
            return true
        }
        return false
    }

    /**
     * Only the currently selected card's toggle has any effect.
     */
    override fun onCardToggled(
        cardId: CardId,
        cardType: CardType,
        isChecked: Boolean
    ) {
        // Prior to us selecting a card, we may have cards initialized such that onCardToggled may
        // get fired as we first initialize the UI elements (i.e. Materialtoggles)
        val selectedCardId = modelState.value.selectedCardId ?: return

        val didSelectCard = cardId == selectedCardId
        val hasAdvancedCardControls =
            modelState.value.primaryInstitution?.abilities?.advancedCardControls == true

        // With advanced controls, turning the selected card off needs confirmation, so a dialog is
        // shown and no request is sent yet. For example, if advancedCardControls is false,
        // switching the selected card off maps through statusFromToggle(false) and is sent at
        // once.
        if (hasAdvancedCardControls && didSelectCard && !isChecked) {
            performStateUpdate(CardManagementDetailsViewStateUpdates.showToggleDialog(isChecked))
        }
        // Toggles of cards other than the selected one are not sent to the server
        else {
            if (didSelectCard) {
                val newCardStatus = CardManagementUtil.statusFromToggle(isChecked)
                updateCardStatus(newCardStatus, cardType, selectedCardId)
            }
        }
    }

    override fun onCardServiceItemSelected(updateCardStrategy: UpdateCardStrategy) {
        // Does nothing unless a configuration view state with card account data exists.
        val cardAccountData = viewState.value.cardConfigurationViewState?.cardAccountData
            ?: return

        // The when is exhaustive over the five strategies, and each maps to its own dialog update
        // built from the same card account data.
        val fn = when (updateCardStrategy) {
            UpdateCardStrategy.LOST -> CardManagementDetailsViewStateUpdates.showCardLostDialog(cardAccountData)
            UpdateCardStrategy.STOLEN -> CardManagementDetailsViewStateUpdates.showCardStolenDialog(cardAccountData)
            UpdateCardStrategy.LOST_OR_STOLEN -> CardManagementDetailsViewStateUpdates.showCardLostOrStolenDialog(cardAccountData)
            UpdateCardStrategy.REORDER -> CardManagementDetailsViewStateUpdates.showReorderCardDialog(cardAccountData)
            UpdateCardStrategy.ACTIVATE -> CardManagementDetailsViewStateUpdates.showActivateCardDialog(cardAccountData)
        }
        performStateUpdate(fn)
    }

    override fun onCardSelected(cardId: CardId) {
        modelState.update(
            CardManagementDetailsViewStateUpdates.showSelectedCard(cardId)
        )
    }

    override fun onCardAlertsAndProtectionItemSelected() {
        val cardId = modelState.value.selectedCard?.id
        cardId?.let { navigateToCardAlertsAndProtections.value = it }
    }

    /**
     * The request goes out only when a card is selected, but the dialog is dismissed either way.
     */
    override fun onCardStatusRequested(cardType: CardType, status: CardStatus) {
        modelState.value.selectedCard?.let { selectedCard ->
            updateCardStatus(status, cardType, selectedCard.id)
        }
        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissDialog())
    }

    /**
     * Unlike loadAdvancedCardRules, a failure here only stops the loading state and does not show
     * the retry prompt again.
     */
    override fun onRetryMessageSelected() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.loadingCardRules())
        viewModelScope.launch {
            withContext(dispatchers.io) {
                fetchAdvancedCardRulesUseCase.run()
            }.onLeft {
                performStateUpdate(CardManagementDetailsViewStateUpdates.stopLoadingCardRules())
            }.onRight {
                getAdvancedCardRulesUseCase.observe(Unit) { rules ->
                    performStateUpdate(CardManagementDetailsViewStateUpdates.updateAdvancedCardRules(rules))
                }
            }
        }
    }

    override fun onStatusChangeCancelled() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissDialog())
    }

    override fun onDialogCancelled(tag: String?) {
        // no-op
    }

    /**
     * Dispatches on the type of the open confirmation dialog. Clicks with no open dialog are
     * ignored.
     */
    override fun onDialogClicked(type: DialogButton, tag: String?) {
        when (modelState.value.confirmationDialog?.first) {
            null -> Unit // no-op
            // On the retry dialog, the positive button refetches the rules, and the negative
            // button falls back to showing cards without rules.
            ConfirmationDialogType.Retry -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        viewModelScope.launch {
                            reloadCardRules()
                        }
                    }
                    DialogButton.NEGATIVE -> {
                        viewModelScope.launch {
                            fetchCards()
                        }
                    }
                    DialogButton.NEUTRAL -> {
                        // no-op
                    }
                }
            }
            is ConfirmationDialogType.Toggle -> {
                when (type) {
                    DialogButton.POSITIVE -> {
                        // The new status comes from the toggle value stored with the dialog, not
                        // from the button itself. Both this step and the next assume a card is
                        // selected while the toggle dialog is shown.
                        val dialogToggleType =
                            modelState.value.confirmationDialog!!.first as ConfirmationDialogType.Toggle
                        val newStatus = CardManagementUtil.statusFromToggle(dialogToggleType.toggleValue)
                        val cardType = modelState.value.selectedCard?.type!!
                        updateCardStatus(
                            newStatus,
                            cardType,
                            modelState.value.selectedCard?.id!!
                        )
                        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissToggleDialog())
                    }
                    DialogButton.NEGATIVE -> {
                        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissToggleDialog())
                    }
                    DialogButton.NEUTRAL -> {
                        // no-op
                    }
                }
            }
        }
    }

    /**
     * Dismisses the retry dialog and fetches cards instead of rules. A failure leaves the flow
     * with a toast, and a success shows the cards without card rules.
     */
    private suspend fun fetchCards() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissRetryDialogAndLoadCards())
        withContext(dispatchers.io) {
            fetchCardsUseCase.run()
        }.onLeft {
            exitProcessWithToast.value = R.string.unable_to_load_card_details
        }.onRight {
            performStateUpdate(CardManagementDetailsViewStateUpdates.showCardsWithoutCardRules())
        }
    }

    /**
     * Dismisses the retry dialog and refetches the rules. A failure shows the retry dialog again,
     * so the user can keep retrying. A success applies the fetched rules directly, without
     * subscribing to the rules source.
     */
    private suspend fun reloadCardRules() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.dismissRetryDialogAndReloadRules())
        withContext(dispatchers.io) {
            fetchAdvancedCardRulesUseCase.run()
        }.onLeft {
            performStateUpdate(CardManagementDetailsViewStateUpdates.showRetryDialog())
        }.onRight {
            performStateUpdate(CardManagementDetailsViewStateUpdates.updateAdvancedCardRules(it))
        }
    }

    override fun onCleared() {
        super.onCleared()

        // Releases what getAdvancedCardRulesUseCase holds from the observe calls in the
        // rule-loading paths.
        getAdvancedCardRulesUseCase.clear()
    }

    /**
     * Keeps at most one status update in flight, and each new request cancels the previous one.
     * Once cancelled, withContext throws on return, so the older request posts neither a success
     * nor an error event.
     */
    private var updateCardStatusJob: Job? = null
    private fun updateCardStatus(cardStatus: CardStatus, cardType: CardType, cardId: CardId) {
        updateCardStatusJob?.cancel()
        updateCardStatusJob = viewModelScope.launch {
            withContext(dispatchers.io) {
                updateCardStatusUseCase.run(cardId, cardType, cardStatus)
            }.onLeft {
                errorUpdatingStatus.value = R.string.failed_to_update_card
            }.onRight {
                successUpdatingStatus.value = R.string.card_status_updated
            }
        }
    }

    /**
     * Reads the current value, applies the pure update function and writes the result back. Every
     * state change except onCardSelected goes through here, so updates are applied in call order.
     */
    private fun performStateUpdate(update: (CardManagementDetailsModelState) -> CardManagementDetailsModelState) {
        modelState.value = update(modelState.value)
    }

    fun onSlideNavigationComplete() {
        performStateUpdate(CardManagementDetailsViewStateUpdates.onSlideNavigationComplete())
    }

    /**
     * Holds every dependency except the entry point, which differs for each screen launch and is
     * passed to create.
     */
    class Factory(
        val observeAccountCardsUseCase: ObserveAccountCardsUseCase,
        val observeCardsBeingUpdatedUseCase: ObserveCardsBeingUpdatedUseCase,
        val updateCardStatusUseCase: UpdateCardStatusUseCase,
        val observeAccountsUseCase: ObserveAccountsUseCase,
        val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        val getCurrentUserUseCase: GetCurrentUserUseCase,
        val fetchCardsUseCase: FetchCardsUseCase,
        val fetchAdvancedCardRulesUseCase: FetchAdvancedCardRulesUseCase,
        val getAdvancedCardRulesUseCase: GetAdvancedCardRulesUseCase,
        val dispatchers: DispatcherProvider
    ) {
        /**
         * Wraps construction in viewModelFactory, so the lifecycle framework creates the view
         * model with this entry point.
         */
        fun create(entryPoint: EntryPoint) = viewModelFactory {
            CardManagementDetailsViewModel(
                observeAccountCardsUseCase = observeAccountCardsUseCase,
                observeCardsBeingUpdatedUseCase = observeCardsBeingUpdatedUseCase,
                updateCardStatusUseCase = updateCardStatusUseCase,
                observeAccountsUseCase = observeAccountsUseCase,
                observePrimaryInstitutionUseCase = observePrimaryInstitutionUseCase,
                getCurrentUserUseCase = getCurrentUserUseCase,
                fetchCardsUseCase = fetchCardsUseCase,
                fetchAdvancedCardRulesUseCase = fetchAdvancedCardRulesUseCase,
                getAdvancedCardRulesUseCase = getAdvancedCardRulesUseCase,
                entryPoint = entryPoint,
                dispatchers = dispatchers
            )
        }
    }
}
