/*
 * Runs the transaction sync use cases against `TransactionStubServer` and checks what ends up in
 * its in-memory rows. JUnit builds a fresh server and sync model for each test through the
 * property initializers, and `stop` shuts the server after each one.
 */
package com.welnemex.android.transaction

import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.account.model.AccountId
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class TransactionSyncTest {
    private val server = TransactionStubServer()
    /**
     * The same model instance is handed to both use cases in the first test.
     */
    private val syncModel = TransactionSyncModel()

    @After
    fun stop() = server.stop()

    @Test
    fun syncStoresTheAccountsTransactionsAndSyncMoreReachesTheEnd() = runBlocking {
        val sync = SyncAccountsTransactionsUseCase(server.requireCurrentUser, server.transactionDao, server.service, syncModel)
        assertEquals(SyncAccountsTransactionsUseCase.Result.SUCCESS, sync.run(CHECKING))
        assertEquals(setOf("tx-1", "tx-2", "tx-3"), server.stored.keys.map { it.id }.toSet())
        // The synced rows keep the server's pending status, and tx-3 arrives pending.
        assertEquals(Transaction.PendingStatus.PENDING, server.stored.getValue(TransactionId("tx-3")).pendingStatus)

        val more = SyncMoreTransactionsUseCase(server.transactionDao, server.requireCurrentUser, server.service, syncModel)
        // The follow-up sync for the same account reports the end reached and brings no new rows,
        // so the count stays at 3.
        assertEquals(mapOf(CHECKING to SyncMoreTransactionsUseCase.AccountResult.Success(hasReachedEnd = true)), more.run(listOf(CHECKING)))
        assertEquals(3, server.stored.size)
    }

    @Test
    fun aFailedFetchLeavesStoredTransactionsAlone() = runBlocking {
        // Stopping the inner server before the call makes the fetch fail. The sync then reports
        // FAILURE and `stored` stays empty.
        server.stub.server.stop()
        val sync = SyncAccountsTransactionsUseCase(server.requireCurrentUser, server.transactionDao, server.service, syncModel)
        assertEquals(SyncAccountsTransactionsUseCase.Result.FAILURE, sync.run(AccountId("acc-checking")))
        assertEquals(emptyMap<TransactionId, Any>(), server.stored)
    }
}
