package com.welnemex.grip.cardmanagement

import arrow.core.Either
import com.welnemex.android.account.model.Account
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType

/**
 * A card with its type (as the card services name it) and the user's accounts it draws on.
 */
data class CardAccountData(
    val card: Card,
    val type: CardType,
    val accounts: List<Account>,
) {
    val id: CardId get() = card.id
}

object CardManagementUtil {

    /** Each card with the accounts among [accounts] that it belongs to, in the order of [cards]. */
    fun groupAccountsByCard(cards: List<Card>, accounts: List<Account>): List<CardAccountData> =
        cards.map { card ->
            val accountIds = when (card) {
                is Card.DebitCard -> card.accountIds
                is Card.CreditCard -> listOf(card.accountId)
            }
            CardAccountData(card, cardType(card), accounts.filter { it.id in accountIds })
        }

    fun cardType(card: Card): CardType = when (card) {
        is Card.DebitCard -> CardType("Debit")
        is Card.CreditCard -> CardType("Credit")
    }

    fun statusFromToggle(isChecked: Boolean): CardStatus = if (isChecked) CardStatus.ON else CardStatus.OFF
}

/** Runs [action] on a Left value and returns this (arrow 1.1 names it tapLeft). */
internal inline fun <A, B> Either<A, B>.onLeft(action: (A) -> Unit): Either<A, B> = tapLeft(action)

/** Runs [action] on a Right value and returns this (arrow 1.1 names it tap). */
internal inline fun <A, B> Either<A, B>.onRight(action: (B) -> Unit): Either<A, B> = tap(action)
