/*
 * After the checking account has been synced, pages its transactions through
 * TransactionListPagingSource with a load size of 2, checking the order, the group positions and
 * the keys. A second test checks ObserveDoAccountsHaveTransactionsUseCase for an account that was
 * synced and one that was not.
 */
package com.welnemex.android.transaction

import androidx.paging.PagingSource
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.presentation.list.GroupedTransaction.GroupPositionType
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.list.TransactionListPagingSource
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class TransactionListTest {
    private val server = TransactionStubServer()

    @Before
    fun syncAccount() = runBlocking {
        // Same Unit step as in the other tests, so runBlocking returns Unit and JUnit sees a void
        // method.
        SyncAccountsTransactionsUseCase(server.requireCurrentUser, server.transactionDao, server.service, TransactionSyncModel()).run(CHECKING)
        Unit
    }

    @After
    fun stop() = server.stop()

    @Test
    fun theAccountsTransactionsLoadPendingFirstThenNewestFirstEachDayItsOwnGroup() = runBlocking {
        val source = TransactionListPagingSource(CHECKING, server.transactionDao, server.stub.dispatchers)
        // Refresh with a null key loads from the start: load size 2, placeholders off.
        val page = source.load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("tx-3", "tx-2"), page.data.map { it.transaction.id.id })
        // Each transaction falls on its own day, so each one is alone in its group.
        assertEquals(listOf(GroupPositionType.ONLY_IN_GROUP, GroupPositionType.ONLY_IN_GROUP), page.data.map { it.position })
        // With three transactions and a page of two, the next key is the offset 2, which the
        // Append call below passes back.
        assertEquals(2, page.nextKey)

        val next = source.load(PagingSource.LoadParams.Append(2, 2, false)) as PagingSource.LoadResult.Page
        assertEquals(listOf("tx-1"), next.data.map { it.transaction.id.id })
        // Only one transaction remains at offset 2, so this is the last page and there is no next
        // key.
        assertEquals(null, next.nextKey)
    }

    @Test
    fun onlyAnAccountWithStoredTransactionsHasTransactions() = runBlocking {
        val useCase = ObserveDoAccountsHaveTransactionsUseCase(server.transactionDao)
        assertEquals(true, useCase.observe(listOf(CHECKING)).first())
        // acc-savings is never synced here, so the DAO holds no transactions for it.
        assertEquals(false, useCase.observe(listOf(AccountId("acc-savings"))).first())
    }
}
