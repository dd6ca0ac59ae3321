/*
 * Models a payment card as a sealed hierarchy. The abstract members hold what every card shares,
 * and the two subclasses differ only in how they link to accounts: a debit card links to a list of
 * AccountId and a credit card to exactly one. Because the class is sealed, a when over a Card is
 * exhaustive with just DebitCard and CreditCard.
 */
package com.welnemex.android.paymentcard.model

import com.welnemex.android.account.model.AccountId

sealed class Card {
    abstract val id: CardId
    abstract val name: String
    abstract val maskedPan: String
    abstract val canManageTravelNotices: Boolean
    abstract val availableCardActions: AvailableCardActions
    abstract val display: CardDisplay?

    data class DebitCard(
        override val id: CardId,
        override val name: String,
        override val maskedPan: String,
        override val canManageTravelNotices: Boolean,
        override val availableCardActions: AvailableCardActions,
        override val display: CardDisplay?,
        val accountIds: List<AccountId>,
    ) : Card()

    data class CreditCard(
        override val id: CardId,
        override val name: String,
        override val maskedPan: String,
        override val canManageTravelNotices: Boolean,
        override val availableCardActions: AvailableCardActions,
        override val display: CardDisplay?,
        val accountId: AccountId,
    ) : Card()
}
