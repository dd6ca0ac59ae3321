/*
 * Functions that each return an Update. The view model applies an Update to its current state to
 * get the next one. withItems rebuilds cardItems from cards, accounts, the advanced-controls flag
 * and the rules. Updates that change those inputs run it. Loading and dialog updates leave
 * cardItems as they are.
 */
package com.welnemex.grip.account.alertsandprotection

import com.welnemex.android.account.model.Account
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.grip.R

/**
 * A state-to-state function. Updates can be chained one after another.
 */
private typealias Update = (AccountAlertsAndProtectionModelState) -> AccountAlertsAndProtectionModelState

/**
 * The changes of [AccountAlertsAndProtectionModelState], each a function of the current state.
 */
internal object AccountAlertsAndProtectionViewStateUpdates {

    /**
     * A debit card with accountIds [B, A], and accounts listed as A "Checking", B "Savings", gets
     * ["Checking", "Savings"]. The names follow the accounts list, not the card's order.
     * hasCardRules needs the flag set and a rule with this card id. Null rules count as none.
     */
    private fun AccountAlertsAndProtectionModelState.withItems() = copy(
        cardItems = cards.map { card ->
            val accountIds = when (card) {
                is Card.DebitCard -> card.accountIds
                is Card.CreditCard -> listOf(card.accountId)
            }
            AccountCardItem(
                cardId = card.id,
                name = card.name,
                maskedPan = card.maskedPan,
                accountNames = accounts.filter { it.id in accountIds }.map { it.name },
                hasCardRules = advancedCardControls && advancedCardRules.orEmpty().any { it.cardId == card.id },
            )
        },
    )

    /**
     * Replaces all three inputs and rebuilds the items. Loaded rules stay as they are.
     */
    fun updateDependencies(advancedCardControls: Boolean, cards: List<Card>, accounts: List<Account>): Update = {
        it.copy(advancedCardControls = advancedCardControls, cards = cards, accounts = accounts).withItems()
    }

    fun loadingCardRules(): Update = { it.copy(isLoading = true) }

    fun stopLoading(): Update = { it.copy(isLoading = false) }

    /**
     * Stops loading and marks the failure. The retry dialog comes only from showRetryDialog.
     */
    fun setFailureState(): Update = { it.copy(isLoading = false, isFailureState = true) }

    fun showRetryDialog(): Update = {
        it.copy(
            retryDialog = ConfirmationDialogViewState(
                message = StringProvider.stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later),
                positiveButton = StringProvider.stringProviderForResource(R.string.retry),
                negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
            ),
        )
    }

    fun dismissRetryDialog(): Update = { it.copy(retryDialog = null) }

    /**
     * With the rules cleared, every item gets hasCardRules false. isFailureState is left
     * unchanged.
     */
    fun showCardsWithoutCardRules(): Update = { it.copy(isLoading = false, advancedCardRules = null).withItems() }
}
