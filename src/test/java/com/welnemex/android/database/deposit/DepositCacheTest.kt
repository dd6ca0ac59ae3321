/*
 * Tests the deposit cache and the deposit-account cache, which share one manager. Deposits are
 * read through a view built over the deposit table and the account table, and that view is given
 * to both the manager and the deposit DAO.
 */
package com.welnemex.android.database.deposit

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.model.DepositStatus
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.model.DepositAccountStatus
import com.welnemex.android.depositaccount.model.DepositAccountType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DepositCacheTest {
    private val depositTable = DepositTable(TestSchedulers)
    private val accountTable = DepositAccountTable(TestSchedulers)
    private val view = DepositWithAccountView(depositTable, accountTable)
    private val manager = databaseManager(UUID.randomUUID(), listOf(depositTable, accountTable), listOf(view))
    private val deposits = SqliteDepositLocalDataSource(SqliteDepositDao(manager, depositTable, view))
    private val accounts = SqliteDepositAccountLocalDataSource(SqliteDepositAccountDao(manager, accountTable))

    /**
     * The last constructor argument is 100 here and 200 for newer. The first test expects newer,
     * with 200, to be read first.
     */
    private val older = Deposit(DepositId("d1"), "rdc1", DepositStatus.ACCEPTED, BigDecimal("12.50"), null, 100)
    private val newer = Deposit(DepositId("d2"), "rdc2", DepositStatus.REJECTED, BigDecimal("3"), "Unreadable", 200)

    @Test
    fun depositsAreReplacedAsASetAndReadNewestFirst() = runBlocking {
        deposits.setDeposits(listOf(older, newer))
        // Both deposits come back with d2 before d1, the opposite of the order they were written
        // in.
        assertEquals(listOf(newer, older), deposits.observeDeposits().first())

        // setDeposits replaces the whole stored set. After this call d1 is stored with its new
        // status, and d2 is gone.
        deposits.setDeposits(listOf(older.copy(status = DepositStatus.PROCESSING)))
        assertEquals(listOf(older.copy(status = DepositStatus.PROCESSING)), deposits.readDeposits())
        assertNull(deposits.readDeposit(DepositId("d2")))
    }

    @Test
    fun depositAccountsAreReadByTheirIds() = runBlocking {
        val linked = DepositAccount("rdc1", "Checking", DepositAccountType.PERSONAL, DepositAccountStatus.APPROVED, AccountId("a1"))
        val pending = DepositAccount("rdc2", "Shop", DepositAccountType.BUSINESS, DepositAccountStatus.PENDING, null)
        // updateDepositAccounts writes the list, and updateDepositAccount then replaces rdc2 by
        // its id with the REJECTED copy.
        accounts.updateDepositAccounts(listOf(linked, pending))
        accounts.updateDepositAccount(pending.copy(status = DepositAccountStatus.REJECTED))

        // Only the requested ids are read. The unknown id "none" is left out of the result rather
        // than failing, and rdc1 is not returned because it was not asked for.
        assertEquals(listOf(pending.copy(status = DepositAccountStatus.REJECTED)), accounts.getDepositAccounts(listOf("rdc2", "none")))
        // A deposit still reads back once its account is stored beside it in the view.
        deposits.updateDeposit(older)
        assertEquals(older, deposits.readDeposit(DepositId("d1")))
    }
}
