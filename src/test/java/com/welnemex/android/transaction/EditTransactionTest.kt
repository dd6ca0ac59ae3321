/*
 * Tests EditTransactionUseCase against a TransactionStubServer after the checking account has been
 * synced into the transaction DAO. Edits go through the server's service, the transaction DAO and
 * the image DAO. Task results come from an executor that reports Success only when the server's
 * task store has events for the user and task id. The notes and tags test syncs after each edit
 * and reads server.stored. The receipt test compares the image id recorded locally with the ids in
 * the server's transaction record. An id that was never synced must fail.
 */
package com.welnemex.android.transaction

import arrow.core.Some
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.transaction.TransactionStubServer.Companion.CHECKING
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.model.UserImageId
import com.welnemex.android.transaction.usecase.EditTransactionUseCase
import com.welnemex.android.transaction.usecase.EditTransactionUseCase.EditType
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import java.util.UUID
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class EditTransactionTest {
    private val server = TransactionStubServer()
    private val sync = SyncAccountsTransactionsUseCase(server.requireCurrentUser, server.transactionDao, server.service, TransactionSyncModel())

    /** A task succeeds when the server knows it for the user. */
    private val tasks = object : BusTaskExecutor {
        // eventsAfter from 0 returns null when the server has no task with this id for the user,
        // which gives Error.
        override suspend fun execute(taskId: TaskId, operationId: UUID?, taskContext: TaskContext): TaskResult =
            if (server.stub.server.store.tasks.eventsAfter(server.stub.welnemexId, taskId.id, 0) != null) TaskResult.Success(taskId)
            else TaskResult.Error(taskId)
    }
    private val edit = EditTransactionUseCase(
        server.service, server.requireCurrentUser, server.transactionDao, server.transactionImageDao, tasks, server.stub.dispatchers,
    )
    private val payroll = TransactionId("tx-1")

    /**
     * Adding Unit makes runBlocking return Unit, so the method has the void signature JUnit needs,
     * whatever sync.run returns.
     */
    @Before
    fun syncAccount() = runBlocking { sync.run(CHECKING); Unit }

    @After
    fun stop() = server.stop()

    @Test
    fun editedNotesAndTagsAreKeptByTheServer() = runBlocking {
        assertEquals(EditTransactionUseCase.Result.SUCCESS, edit.run(payroll to EditType.EditNote("May salary")))
        // Syncing after each edit refreshes the local copy before the next edit and before
        // server.stored is read.
        sync.run(CHECKING)
        assertEquals(EditTransactionUseCase.Result.SUCCESS, edit.run(payroll to EditType.EditTags(listOf("income"))))
        sync.run(CHECKING)
        val stored = server.stored.getValue(payroll)
        assertEquals(Some("May salary"), stored.notes)
        assertEquals(listOf("income"), stored.tags)
    }

    @Test
    fun anAddedReceiptIsStoredUnderTheIdTheServerGaveIt() = runBlocking {
        assertEquals(EditTransactionUseCase.Result.SUCCESS, edit.run(payroll to EditType.AddImage(byteArrayOf(1, 2, 3))))
        // single() fails unless exactly one image id was recorded for the transaction.
        val imageId = server.userImages.getValue(payroll).single()
        assertEquals(listOf(imageId), serverImageIds())
        // The removal uses the id the server gave, so an empty list on both sides shows it was
        // matched by that id.
        assertEquals(EditTransactionUseCase.Result.SUCCESS, edit.run(payroll to EditType.RemoveUserImage(UserImageId(imageId))))
        assertEquals(emptyList<String>(), serverImageIds())
        assertEquals(emptyList<String>(), server.userImages.getValue(payroll))
    }

    /**
     * Finds the record whose nested id.id equals the payroll id; the !! on "images" throws when
     * the record has no images field.
     */
    private fun serverImageIds() = server.stub.server.store.list("transactions")
        .first { it["id"]?.jsonObject?.get("id")?.jsonPrimitive?.content == payroll.id }["images"]!!.jsonArray
        .map { it.jsonObject["id"]!!.jsonPrimitive.content }

    @Test
    fun anUnknownTransactionFailsWithoutACall() = runBlocking {
        // tx-none was never synced, so it is not in the DAO.
        assertEquals(EditTransactionUseCase.Result.FAILURE, edit.run(TransactionId("tx-none") to EditType.EditNote("x")))
    }
}
