/*
 * Runs the travel-notice use cases against the cards stub server and its repository. Each test
 * fetches the cards first. It then uses the eligible-cards query to pick the one card a new notice
 * can go on, and the cards-with-notices query to see which cards carry notices before and after
 * each change. The first test goes through create, update and delete. The second expects a notice
 * whose end comes before its start to be refused, and no card to be eligible afterwards.
 */
package com.welnemex.android.travelnotice

import com.welnemex.android.paymentcard.CardsStubServer
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.model.TravelNoticeCreateOrUpdateData
import com.welnemex.android.travelnotice.model.UpdateTravelNoticeResult
import com.welnemex.android.travelnotice.usecase.CreateTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.DeleteTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsEligibleForTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.GetCardsWithTravelNoticesUseCase
import com.welnemex.android.travelnotice.usecase.UpdateTravelNoticeUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date

/** Creating, updating, listing and deleting travel notices. */
@RunWith(RobolectricTestRunner::class)
class TravelNoticesTest {
    private val server = CardsStubServer()
    private val repository = server.travelNoticesRepository
    private val user = server.accounts.requireCurrentUser
    private val dispatchers = server.stub.dispatchers
    private val withNotices = GetCardsWithTravelNoticesUseCase(repository, dispatchers)
    private val eligible = GetCardsEligibleForTravelNoticesUseCase(repository, dispatchers)
    private val debit = CardId("card-debit-1")
    private val credit = CardId("card-credit-1")

    @After
    fun tearDown() = server.stop()

    /**
     * Turns ISO date text into a Date at UTC midnight, so the day does not depend on the test
     * machine's time zone.
     */
    private fun day(text: String) = Date.from(LocalDate.parse(text).atStartOfDay().toInstant(ZoneOffset.UTC))

    @Test
    fun aNoticeIsCreatedUpdatedAndDeleted() = runBlocking {
        // Loads the cards into the repository that the queries below read.
        server.fetchCards.run()
        // Before any create, only the credit card carries a notice.
        assertEquals(listOf(credit), withNotices.run(Unit).map { it.card.id })
        val card = eligible.run(Unit).single().card
        val notice = TravelNotice(card.id, "Conference", day("2027-05-02"), day("2027-05-06"))
        val created = CreateTravelNoticesUseCase(user, server.travelNoticeService, repository, dispatchers)
            .run(CreateTravelNoticesUseCase.Params(listOf(TravelNoticeCreateOrUpdateData(card, notice))))
        assertEquals(1, created.successes.size)
        // After the create the debit card is listed as well, ahead of the credit card.
        assertEquals(listOf(credit, debit), withNotices.run(Unit).map { it.card.id })

        val later = TravelNoticeCreateOrUpdateData(card, notice.copy(endDate = day("2027-05-09")))
        val updated = UpdateTravelNoticeUseCase(user, server.travelNoticeService, repository, dispatchers)
            .run(UpdateTravelNoticeUseCase.Params(later))
        // The Success result carries the submitted data, so this equality also checks the later
        // end date.
        assertEquals(UpdateTravelNoticeResult.Success(later), updated)

        val deleted = DeleteTravelNoticesUseCase(user, server.travelNoticeService, repository, dispatchers)
            .run(DeleteTravelNoticesUseCase.Params(listOf(debit, credit)))
        // Deleting the notices of both cards reports each id as a success, and no card is left
        // with notices.
        assertEquals(listOf(debit, credit), deleted.successCardIds)
        assertEquals(emptyList<CardId>(), withNotices.run(Unit).map { it.card.id })
    }

    @Test
    fun aRefusedNoticeStaysAsAFailedCreation() = runBlocking {
        server.fetchCards.run()
        val card = eligible.run(Unit).single().card
        val backwards = TravelNotice(card.id, "Trip", day("2027-06-10"), day("2027-06-01"))
        val created = CreateTravelNoticesUseCase(user, server.travelNoticeService, repository, dispatchers)
            .run(CreateTravelNoticesUseCase.Params(listOf(TravelNoticeCreateOrUpdateData(card, backwards))))
        assertEquals(1, created.failures.size)
        // After the refused create the query returns no eligible card.
        assertEquals(emptyList<Any>(), eligible.run(Unit))
    }
}
