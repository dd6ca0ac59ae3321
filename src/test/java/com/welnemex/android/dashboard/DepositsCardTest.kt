/*
 * Seeds one approved deposit account and seven deposits into SQLite tables, plus a view joining
 * deposits to their accounts, and runs the deposits card use case over them. The dashboard stub's
 * accounts supply the linked account's name. The card is expected to list only the six newest
 * deposits, yet count processing and accepted deposits across all seven, so the oldest one counts
 * but is not shown. The database gets a random UUID, so every test instance starts empty.
 */
package com.welnemex.android.dashboard

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.model.DashboardCardId
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.model.DashboardCardType
import com.welnemex.android.dashboard.usecase.ObserveDepositsCardViewStateUseCase
import com.welnemex.android.dashboard.usecase.UserDashboardCardConfiguration
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.deposit.DepositAccountTable
import com.welnemex.android.database.deposit.DepositTable
import com.welnemex.android.database.deposit.DepositWithAccountView
import com.welnemex.android.database.deposit.SqliteDepositAccountDao
import com.welnemex.android.database.deposit.SqliteDepositAccountLocalDataSource
import com.welnemex.android.database.deposit.SqliteDepositDao
import com.welnemex.android.database.deposit.SqliteDepositLocalDataSource
import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.model.DepositStatus
import com.welnemex.android.depositaccount.CreateDisplayDepositAccountUseCase
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DepositAccountType
import com.welnemex.android.depositaccount.usecase.GetDepositAccountsByIdsUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.UUID

/** B8: the deposits card shows the newest deposits of known deposit accounts and counts them by status. */
@RunWith(RobolectricTestRunner::class)
class DepositsCardTest {
    private val dashboard = DashboardStub()
    private val depositTable = DepositTable(TestSchedulers)
    private val accountTable = DepositAccountTable(TestSchedulers)
    /**
     * The view joins each deposit to its deposit account by the account id, which is how the card
     * finds each deposit's account.
     */
    private val view = DepositWithAccountView(depositTable, accountTable)
    /**
     * Both tables and the view are registered on one manager, so the view's query can read both
     * tables.
     */
    private val manager = databaseManager(UUID.randomUUID(), listOf(depositTable, accountTable), listOf(view))
    private val deposits = SqliteDepositLocalDataSource(SqliteDepositDao(manager, depositTable, view))
    private val depositAccounts = SqliteDepositAccountLocalDataSource(SqliteDepositAccountDao(manager, accountTable))
    /**
     * The card only allows LARGE and is configured at that size.
     */
    private val config = UserDashboardCardConfiguration(
        DashboardCard.DashboardStandardCard(
            DashboardCardId("card-deposits"), DashboardCardType.REMOTE_DEPOSITS, "Deposits", "Deposit checks",
            DashboardCardSize.LARGE, setOf(DashboardCardSize.LARGE),
        ),
        DashboardCardSize.LARGE,
    )

    @After
    fun tearDown() = dashboard.stop()

    @Test
    fun theNewestSixDepositsAreShownAndAllAreCounted() = runBlocking {
        // The deposit account "rdc-checking" links to the account "acc-checking" on the account
        // server, which is where its display name comes from.
        depositAccounts.updateDepositAccounts(
            listOf(DepositAccount("rdc-checking", "Checking", DepositAccountType.PERSONAL, DepositAccountStatus.APPROVED, AccountId("acc-checking"))),
        )
        // By index: PROCESSING at 0 and 3, ACCEPTED at 1, 2, 4 and 6, REJECTED at 5, so 2
        // processing and 4 accepted.
        val statuses = listOf(DepositStatus.PROCESSING, DepositStatus.ACCEPTED, DepositStatus.ACCEPTED, DepositStatus.PROCESSING, DepositStatus.ACCEPTED, DepositStatus.REJECTED, DepositStatus.ACCEPTED)
        deposits.setDeposits(
            statuses.mapIndexed { index, status -> Deposit(DepositId("d$index"), "rdc-checking", status, BigDecimal("10.00"), null, 100L + index) },
        )

        val state = ObserveDepositsCardViewStateUseCase(
            deposits,
            GetDepositAccountsByIdsUseCase(depositAccounts),
            CreateDisplayDepositAccountUseCase(GetAccountUseCase(dashboard.accountServer.accounts)),
        ).observe(config).first()

        // d0 is dropped as the seventh and oldest, yet it is one of the two processing deposits
        // counted below.
        assertEquals(listOf("d6", "d5", "d4", "d3", "d2", "d1"), state.deposits.map { it.deposit.id.id })
        // The linked account's name comes from looking up acc-checking among the stub's accounts.
        assertEquals("Everyday Checking", state.deposits.first().displayDepositAccount.linkedAccountInfo?.accountName)
        assertEquals(2, state.processingCount)
        assertEquals(4, state.acceptedCount)
    }
}
