/*
 * Checks the card management dashboard card over a real SQLite card store. At construction, the
 * store is filled with the cards the stub server returns through the Ktor card service. The
 * observe use case combines four sources: that store, the account server's accounts, the in-memory
 * set of cards being updated and the stub's primary institution. Tests set the institution's
 * paymentCardManagement ability, may change a card's status through the update use case, and read
 * the first emitted state each time. The stub is stopped after each test.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.ObserveCardManagementViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.paymentcard.AccountToCardTable
import com.welnemex.android.database.paymentcard.CardTable
import com.welnemex.android.database.paymentcard.SqlitePaymentCardDao
import com.welnemex.android.database.paymentcard.SqlitePaymentCardLocalDataSource
import com.welnemex.android.paymentcard.KtorPaymentCardNetworkService
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.paymentcard.usecase.UpdateCardStatusUseCase
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeDao
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeLocalDataSource
import com.welnemex.android.database.travelnotice.TravelNoticeTable
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository
import com.welnemex.android.paymentcard.usecase.ObserveCardsBeingUpdatedUseCase
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

/** B9: the card management card lists the user's debit and credit cards, which are being turned on or off, and a card turned off. */
@RunWith(RobolectricTestRunner::class)
class CardManagementCardTest {
    private val dashboard = DashboardStub()
    /**
     * The three tables are given to one database manager below, so the card DAO and the travel
     * notice DAO share the same database.
     */
    private val cardTable = CardTable(TestSchedulers)
    private val accountToCardTable = AccountToCardTable(TestSchedulers)
    /**
     * currentTime is epoch milliseconds, and elapsedRealtime is nanoTime divided by 1,000,000; for
     * example, 5,000,000,000 ns gives 5,000 ms.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    private val travelNoticeTable = TravelNoticeTable(TestSchedulers)
    private val manager = databaseManager(UUID.randomUUID(), listOf(cardTable, accountToCardTable, travelNoticeTable))
    private val cards = SqlitePaymentCardLocalDataSource(SqlitePaymentCardDao(manager, cardTable, accountToCardTable, clock))
    /**
     * Holds the ids of cards whose status change is in progress. The test sets it directly, and it
     * is also passed to the update use case.
     */
    private val statuses = PaymentCardStatusRepository()
    private val service = KtorPaymentCardNetworkService(dashboard.stub.ktor(), dashboard.stub.errorHandler)
    /**
     * Each observe(config).first() builds a state from the sources as they stand at that moment,
     * so tests observe again after every change.
     */
    private val cardCard = ObserveCardManagementViewStateUseCase(
        cards,
        ObserveAccountsUseCase(dashboard.accountServer.accounts),
        ObserveCardsBeingUpdatedUseCase(statuses),
        dashboard.observePrimaryInstitution,
    )
    /**
     * A LARGE card management card whose only allowed size is LARGE.
     */
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-cards"), DashboardCardType.CARD_MANAGEMENT, "Cards", "Cards", DashboardCardSize.LARGE, setOf(DashboardCardSize.LARGE),
        ),
        DashboardCardSize.LARGE,
    )

    init {
        // The user's cards as the server lists them, stored as the cards sync stores them.
        runBlocking {
            // Runs in init, before any test body, so every test starts with the server's debit and
            // credit cards stored; the travel notice source is filled by the same fetch.
            FetchCardsUseCase(dashboard.requireCurrentUser, service, cards, SqliteTravelNoticeLocalDataSource(SqliteTravelNoticeDao(manager, travelNoticeTable))).run()
        }
    }

    @After
    fun tearDown() = dashboard.stop()

    private fun enableCardManagement(enabled: Boolean) {
        // !! fails fast if the stub has no primary institution.
        val institution = dashboard.institutions.primary.value!!
        // Only paymentCardManagement changes; the data class copy keeps every other field of the
        // institution and its abilities.
        dashboard.institutions.primary.value = institution.copy(abilities = institution.abilities.copy(paymentCardManagement = enabled))
    }

    @Test
    fun theCardsOfTheUsersAccountsAreShownWithTheOnesBeingUpdated() = runBlocking {
        enableCardManagement(true)
        // The credit card is marked as in progress before observing, so the state must report it
        // in cardsBeingUpdated.
        statuses.updatingCards.value = setOf(CardId("card-credit-1"))

        val state = cardCard.observe(config).first()

        // Compared as a set of id strings, so the order of the cards does not matter.
        assertEquals(setOf("card-debit-1", "card-credit-1"), state.cards.map { it.id.id }.toSet())
        assertEquals(setOf(CardId("card-credit-1")), state.cardsBeingUpdated)

        // Turning the debit card off is saved on the server and shows on the card.
        UpdateCardStatusUseCase(dashboard.requireCurrentUser, cards, statuses, service).run(CardId("card-debit-1"), CardType("Debit"), CardStatus.OFF)
        // A new first() is taken after the update, so the state is rebuilt from the stored OFF
        // status.
        val debit = cardCard.observe(config).first().cards.first { it.id.id == "card-debit-1" }
        // display is nullable, and a null display also fails this comparison against false.
        assertEquals(false, debit.display?.isCardToggleActive)
    }

    @Test
    fun withoutCardManagementTheCardIsEmpty() = runBlocking {
        enableCardManagement(false)
        // With the ability off, the list is empty even though the store still holds both cards
        // from init.
        assertEquals(emptyList<Any>(), cardCard.observe(config).first().cards)
    }
}
