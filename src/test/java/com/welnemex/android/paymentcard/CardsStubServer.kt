/*
 * Builds the card test setup on top of an account stub server. One Ktor client from that server
 * backs both the card and the travel notice services, and a fresh database holds the card,
 * account-to-card and travel notice tables. The fetch-cards use case writes to the card and travel
 * notice stores here. The travel notice repository reads those stores together with the account
 * server's accounts, so cards must be fetched before they can be read. stop() shuts down the
 * account server, which owns the stub.
 */
package com.welnemex.android.paymentcard

import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.paymentcard.AccountToCardTable
import com.welnemex.android.database.paymentcard.CardTable
import com.welnemex.android.database.paymentcard.SqlitePaymentCardDao
import com.welnemex.android.database.paymentcard.SqlitePaymentCardLocalDataSource
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeDao
import com.welnemex.android.database.travelnotice.SqliteTravelNoticeLocalDataSource
import com.welnemex.android.database.travelnotice.TravelNoticeTable
import com.welnemex.android.paymentcard.persistence.AdvancedCardRulesRepository
import com.welnemex.android.paymentcard.persistence.PaymentCardStatusRepository
import com.welnemex.android.paymentcard.usecase.FetchCardsUseCase
import com.welnemex.android.travelnotice.KtorTravelNoticeNetworkService
import com.welnemex.android.travelnotice.network.TravelNoticeNetworkService
import com.welnemex.android.travelnotice.persistence.CardsWithTravelNoticesRepository
import com.welnemex.android.travelnotice.persistence.database.CardsWithOptionalTravelNoticesDatabaseStorage
import com.welnemex.android.travelnotice.persistence.memory.CardsWithOptionalTravelNoticesMemoryStorage
import com.welnemex.android.utils.DateUtil
import java.util.UUID

/**
 * The account stand-in server with the card and travel notice tables on a fresh database and the
 * card services against the server. Needs Robolectric.
 */
class CardsStubServer {
    val accounts = AccountStubServer()
    val stub = accounts.stub
    /**
     * One Ktor client is shared by the card and travel notice services, so both talk to the same
     * server.
     */
    private val client = stub.ktor()
    val cardService = KtorPaymentCardNetworkService(client, stub.errorHandler)
    val travelNoticeService: TravelNoticeNetworkService = KtorTravelNoticeNetworkService(client, stub.errorHandler)

    private val cardTable = CardTable(TestSchedulers)
    private val accountToCardTable = AccountToCardTable(TestSchedulers)
    private val travelNoticeTable = TravelNoticeTable(TestSchedulers)
    /**
     * New random UUID per instance; this database has three tables and no views.
     */
    private val manager = databaseManager(UUID.randomUUID(), listOf(cardTable, accountToCardTable, travelNoticeTable), emptyList())
    /**
     * Same clock as the payment setup: wall time in ms, and elapsed time as nanoTime / 1_000_000;
     * only the card DAO gets it.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    val cards = SqlitePaymentCardLocalDataSource(SqlitePaymentCardDao(manager, cardTable, accountToCardTable, clock))
    val travelNotices = SqliteTravelNoticeLocalDataSource(SqliteTravelNoticeDao(manager, travelNoticeTable))
    /**
     * Rules and statuses are not database tables; the rule and status use cases in the tests read
     * and write these objects.
     */
    val rules = AdvancedCardRulesRepository(TestSchedulers)
    val statuses = PaymentCardStatusRepository()
    /**
     * Fetching cards writes both the cards and the travel notices into this database.
     */
    val fetchCards = FetchCardsUseCase(accounts.requireCurrentUser, cardService, cards, travelNotices)
    /**
     * A memory storage is given first and a database storage second; the database storage reads
     * the cards, the account server's accounts and the travel notices.
     */
    val travelNoticesRepository = CardsWithTravelNoticesRepository(
        CardsWithOptionalTravelNoticesMemoryStorage(),
        CardsWithOptionalTravelNoticesDatabaseStorage(cards, accounts.accounts, travelNotices),
    )

    /**
     * The account server owns the stub, so stopping it ends the card and travel notice services
     * too.
     */
    fun stop() = accounts.stop()
}
