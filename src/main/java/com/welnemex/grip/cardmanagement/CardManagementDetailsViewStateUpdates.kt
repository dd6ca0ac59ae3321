/*
 * Lists each change to the card management state as a function from state to state, built with
 * copy so nothing is mutated. The view model can apply them one after another. Some are built from
 * others: showCardsWithoutCardRules and both updateAdvancedCardRules finish by running
 * navigateToCorrectStep on the state they changed. The five status dialog builders share one
 * private helper, and the retry dialog value is built once and reused by every update that shows
 * it.
 */
package com.welnemex.grip.cardmanagement

import arrow.core.Option
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.user.model.UserVo
import com.welnemex.grip.R
import com.welnemex.grip.fragment.dialog.CardOptionsDialogFragment.UpdateCardStrategy

/**
 * Every update here has this shape: it takes the current state and returns a changed copy.
 */
private typealias Update = (CardManagementDetailsModelState) -> CardManagementDetailsModelState

/**
 * The changes of [CardManagementDetailsModelState], each a function of the current state.
 */
object CardManagementDetailsViewStateUpdates {

    /**
     * Built once and shared by the updates that ask to retry loading the card rules. It is marked
     * not cancelable.
     */
    private val retryDialog = ConfirmationDialogType.Retry to ConfirmationDialogViewState(
        cancelable = false,
        title = R.string.card_rules_retry_title.asStringProvider(),
        message = R.string.card_rules_retry_message.asStringProvider(),
        positiveButton = R.string.retry.asStringProvider(),
        negativeButton = R.string.card_rules_continue_without.asStringProvider(),
    )

    /**
     * Only raises the flag; the step stays as it is.
     */
    fun showCardDetailsLoading(): Update = { it.copy(showCardDetailsLoading = true) }

    /**
     * Replaces all four fields in one copy and leaves the step and the selection as they are.
     */
    fun updateDependencies(
        cards: List<CardAccountData>,
        updatingCardIds: Set<CardId>,
        institution: PrimaryInstitution,
        user: Option<UserVo>,
    ): Update = {
        it.copy(cards = cards, updatingCardIds = updatingCardIds, primaryInstitution = institution, user = user)
    }

    /**
     * Leaves the loading step: a card chosen on entry, or an account's only card, is shown at once
     * (the list is skipped); otherwise the list.
     */
    fun navigateToCorrectStep(): Update = { state ->
        val loaded = state.copy(showCardDetailsLoading = false)
        when {
            // Once the step has left LOADING, only the loading flag is cleared, so later reloads
            // don't move the user.
            state.step != Step.LOADING -> loaded
            // A card chosen on entry goes straight to its configuration, and the list is marked as
            // skipped.
            state.selectedCardId != null -> loaded.copy(step = Step.CONFIGURATION, skippedList = true)
            // With exactly one card, that card is selected. Two cards, or none, lead to the list.
            state.cards.size == 1 ->
                loaded.copy(step = Step.CONFIGURATION, selectedCardId = state.cards.single().id, skippedList = true)
            else -> loaded.copy(step = Step.LIST)
        }
    }

    /**
     * Starting to load hides any earlier retry message.
     */
    fun loadingCardRules(): Update = { it.copy(isLoading = true, showRetryUI = false) }

    fun stopLoadingCardRules(): Update = { it.copy(isLoading = false) }

    /**
     * Unlike showRetryDialog, this also turns on the retry message, so it is still offered after
     * the dialog is answered.
     */
    fun promptToRetryRuleFetch(): Update = { it.copy(isLoading = false, showRetryUI = true, confirmationDialog = retryDialog) }

    fun showRetryDialog(): Update = { it.copy(isLoading = false, confirmationDialog = retryDialog) }

    /**
     * Closes the retry dialog and marks the rules as loading again.
     */
    fun dismissRetryDialogAndReloadRules(): Update = { it.copy(confirmationDialog = null, isLoading = true) }

    /**
     * Closes the retry dialog and shows the card details as loading, instead of the rules.
     */
    fun dismissRetryDialogAndLoadCards(): Update = { it.copy(confirmationDialog = null, showCardDetailsLoading = true) }

    /** The cards are shown without their rules; the configuration offers to retry loading them. */
    fun showCardsWithoutCardRules(): Update = { state ->
        navigateToCorrectStep()(state.copy(isLoading = false, showRetryUI = true))
    }

    /**
     * None leaves the state untouched, step included. Some goes on to the list overload.
     */
    fun updateAdvancedCardRules(rules: Option<List<AdvancedCardRules>>): Update = { state ->
        rules.fold({ state }, { updateAdvancedCardRules(it)(state) })
    }

    /**
     * Stores the rules, clears the loading and retry flags, then leaves the loading step if the
     * screen is still in it.
     */
    fun updateAdvancedCardRules(rules: List<AdvancedCardRules>): Update = { state ->
        navigateToCorrectStep()(state.copy(advancedCardRules = rules, isLoading = false, showRetryUI = false))
    }

    /**
     * Clears the selection, so no configuration is derived, and starts a slide.
     */
    fun showCardList(): Update = {
        it.copy(step = Step.LIST, selectedCardId = null, isSlideNavigationInProgress = true)
    }

    /**
     * skippedList is false because the card was reached from the list.
     */
    fun showSelectedCard(cardId: CardId): Update = {
        it.copy(step = Step.CONFIGURATION, selectedCardId = cardId, skippedList = false, isSlideNavigationInProgress = true)
    }

    /**
     * Ends the slide started by showCardList or showSelectedCard.
     */
    fun onSlideNavigationComplete(): Update = { it.copy(isSlideNavigationInProgress = false) }

    /** Asks before the selected card is turned [toggleValue] (off, with advanced card controls). */
    fun showToggleDialog(toggleValue: Boolean): Update = {
        it.copy(
            confirmationDialog = ConfirmationDialogType.Toggle(toggleValue) to ConfirmationDialogViewState(
                title = R.string.card_turn_off_title.asStringProvider(),
                message = R.string.card_turn_off_message.asStringProvider(),
                positiveButton = R.string.card_turn_off.asStringProvider(),
                negativeButton = R.string.cancel.asStringProvider(),
            ),
        )
    }

    /**
     * Clears whichever confirmation dialog is pending, the retry dialog included.
     */
    fun dismissToggleDialog(): Update = { it.copy(confirmationDialog = null) }

    /**
     * All five status builders fill the same slot, so a new status dialog replaces a pending one.
     */
    fun showCardLostDialog(cardAccountData: CardAccountData) = statusDialog(UpdateCardStrategy.LOST, cardAccountData)

    fun showCardStolenDialog(cardAccountData: CardAccountData) = statusDialog(UpdateCardStrategy.STOLEN, cardAccountData)

    fun showCardLostOrStolenDialog(cardAccountData: CardAccountData) =
        statusDialog(UpdateCardStrategy.LOST_OR_STOLEN, cardAccountData)

    fun showReorderCardDialog(cardAccountData: CardAccountData) = statusDialog(UpdateCardStrategy.REORDER, cardAccountData)

    fun showActivateCardDialog(cardAccountData: CardAccountData) = statusDialog(UpdateCardStrategy.ACTIVATE, cardAccountData)

    /**
     * Clears only the status dialog; a confirmation dialog stays.
     */
    fun dismissDialog(): Update = { it.copy(cardStatusDialog = null) }

    /**
     * Keeps the card data given, so the dialog answer applies to that card even if the list
     * changes.
     */
    private fun statusDialog(strategy: UpdateCardStrategy, cardAccountData: CardAccountData): Update = {
        it.copy(cardStatusDialog = strategy to cardAccountData)
    }
}
