/*
 * Tests the card flow against the card server: fetch the user's cards into the database, observe
 * them by account and by id, and change a card's status. The status tests fetch first, because the
 * card store starts empty. One test reports the debit card lost and checks the stored display and
 * actions. The other sends a status with the wrong card type and checks the failure, and that the
 * card keeps its toggle active.
 */
package com.welnemex.android.paymentcard

import arrow.core.Either
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardState
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.model.UpdateCardStatusFailure
import com.welnemex.android.paymentcard.usecase.ObserveAccountCardsUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardUseCase
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Fetching the user's cards, observing them, and changing a card's status. */
@RunWith(RobolectricTestRunner::class)
class PaymentCardsTest {
    private val server = CardsStubServer()
    /**
     * The status update uses the same card store and status repository that the tests observe
     * afterwards.
     */
    private val updateStatus = UpdateCardStatusUseCase(server.accounts.requireCurrentUser, server.cards, server.statuses, server.cardService)
    private val debit = CardId("card-debit-1")

    @After
    fun tearDown() = server.stop()

    @Test
    fun fetchedCardsAreObservedByAccountAndById() = runBlocking {
        // The fetch also stores travel notices; the last assertion expects exactly one.
        assertTrue(server.fetchCards.run().isRight())
        // The savings account is expected to be linked to the debit card only.
        assertEquals(listOf(debit), ObserveAccountCardsUseCase(server.cards).observe(AccountId("acc-savings")).first().map { it.id })
        assertEquals("Rewards Visa Card", ObserveCardUseCase(server.cards).observe(CardId("card-credit-1")).first()?.name)
        assertEquals(1, server.travelNotices.getTravelNotices().size)
    }

    @Test
    fun reportingLostStoresTheNewDisplayAndActions() = runBlocking {
        server.fetchCards.run()
        // A successful LOST report must leave a warning display, no option to report lost or
        // stolen again, an option to reorder, and no card still marked as being updated.
        assertEquals(Either.Right(Unit), updateStatus.run(debit, CardType("Debit"), CardStatus.LOST))
        val card = ObserveCardUseCase(server.cards).observe(debit).first()!!
        assertEquals(CardState.WARNING, card.display?.cardStateCategory)
        assertFalse(card.availableCardActions.canReportLostStolen)
        assertTrue(card.availableCardActions.canReorder)
        assertEquals(emptySet<CardId>(), ObserveCardsBeingUpdatedUseCase(server.statuses).observe().first())
    }

    @Test
    fun aStatusForTheWrongCardTypeFailsAndKeepsTheCard() = runBlocking {
        server.fetchCards.run()
        // The debit card is sent with type Credit; the update must return GenericError and leave
        // the cached card's toggle active.
        assertEquals(Either.Left(UpdateCardStatusFailure.GenericError), updateStatus.run(debit, CardType("Credit"), CardStatus.OFF))
        assertTrue(ObserveCardUseCase(server.cards).observe(debit).first()!!.display!!.isCardToggleActive)
    }
}
