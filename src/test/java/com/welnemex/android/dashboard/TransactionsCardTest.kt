/*
 * Syncs the checking account's transactions from a stub transaction server, then runs the
 * transactions-card use case and checks its order and accounts. The card reads through a DAO proxy
 * that answers the card's limited query by sorting the rows the stub holds in stored. The proxy
 * forwards every other call to the stub's own DAO, so the sync and the card read share one set of
 * rows. Accounts come from the dashboard stub's account server, and TestSchedulers keeps the
 * flowable on the test thread.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.ObserveTransactionCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.transaction.TransactionStubServer
import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import io.reactivex.Flowable
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** B12: the transactions card shows the newest synced transactions, each with its account. */
@RunWith(RobolectricTestRunner::class)
class TransactionsCardTest {
    private val dashboard = DashboardStub()
    private val transactions = TransactionStubServer()
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-transactions"), DashboardCardType.TRANSACTIONS, "Transactions", "Recent activity",
            DashboardCardSize.LARGE, setOf(DashboardCardSize.LARGE),
        ),
        DashboardCardSize.LARGE,
    )

    /** The transaction rows, with the dashboard's query over them: newest first, at most [limit]. */
    private val dao = Proxy.newProxyInstance(TransactionDao::class.java.classLoader, arrayOf(TransactionDao::class.java)) { _, method, args ->
        if (method.name == "observeAllActiveAccountsTransactionsByDateWithLimit") {
            // The first argument is taken as the row limit. For example, a limit of 2 over three
            // rows returns only the two latest dates. sortedByDescending is stable, so rows with
            // equal dates keep their stored order.
            Flowable.just(transactions.stored.values.sortedByDescending { it.date }.take(args[0] as Int))
        } else {
            // The handler receives null args for methods with no parameters, and orEmpty turns
            // that into an empty array for invoke.
            method.invoke(transactions.transactionDao, *args.orEmpty())
        }
    } as TransactionDao

    /**
     * Both stubs are stopped after each test.
     */
    @After
    fun tearDown() {
        dashboard.stop()
        transactions.stop()
    }

    @Test
    fun theNewestTransactionsComeWithTheirAccounts() = runBlocking {
        // The sync writes through the proxy, which forwards its writes to the stub's DAO.
        SyncAccountsTransactionsUseCase(transactions.requireCurrentUser, dao, transactions.service, TransactionSyncModel()).run(CHECKING)

        val state = ObserveTransactionCardViewStateUseCase(dashboard.accountServer.accounts, dao, TestSchedulers)
            .buildFlowable(config).blockingFirst()

        // The ids are newest first.
        assertEquals(listOf("tx-3", "tx-2", "tx-1"), state.transactions.map { it.transaction.id.id })
        // Each transaction is paired with an account from the account server, and all three belong
        // to the checking account.
        assertEquals(setOf("Everyday Checking"), state.transactions.map { it.account.name }.toSet())
    }
}
