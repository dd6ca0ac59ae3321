/*
 * Returns a suspend lambda bound to one card configuration, applied to each fresh set of stored
 * cards, accounts, in-progress card ids and the institution. It keeps the in-progress ids and the
 * travel-notice flag consistent with the cards actually shown.
 */
package com.welnemex.android.dashboard.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardId

/**
 * Builds the card management card from the stored cards: only while the institution offers card
 * management, and only the cards tied to one of the user's accounts.
 */
internal fun cardManagementTransform(
    configuration: UserDashboardCardConfiguration,
): suspend (List<Card>, List<Account>, Set<CardId>, PrimaryInstitution) -> DashboardCardViewState.CardManagement =
    { cards, accounts, cardsBeingUpdated, institution ->
        val accountIds = accounts.map { it.id }.toSet()
        val shownCards = if (institution.abilities.paymentCardManagement) {
            // A debit card qualifies if any of its linked accounts is the user's; a credit card
            // qualifies if its one account is. For example, a debit card on accounts A and B shows
            // when only B is loaded.
            cards.filter { card ->
                when (card) {
                    is Card.DebitCard -> card.accountIds.any { it in accountIds }
                    is Card.CreditCard -> card.accountId in accountIds
                }
            }
        } else {
            // With management off no cards show, so the in-progress set is empty and travel
            // notices are off.
            emptyList()
        }
        DashboardCardViewState.CardManagement(
            config = configuration,
            cards = shownCards,
            cardsBeingUpdated = cardsBeingUpdated.filter { id -> shownCards.any { it.id == id } }.toSet(),
            travelNoticesEnabled = shownCards.any { it.canManageTravelNotices },
        )
    }
