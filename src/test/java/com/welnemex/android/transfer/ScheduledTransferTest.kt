/*
 * Tests the three scheduled-transfer use cases against a TransferStubServer that runs each task.
 * The server records the tasks it executed with their TaskContext, the objects posted on its bus
 * and the transfer records tests read back. JUnit builds a new test object for each method, so
 * every test gets a fresh server and fresh use cases, and tearDown stops the server. Each test
 * builds a transfer with the transfer helper, runs a use case, and then checks its result enum,
 * server.executed, server.posted, the task's first event and the stored records whose amount
 * matches.
 */
package com.welnemex.android.transfer

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.network.TaskContext
import com.welnemex.android.transfer.legacy.model.Transfer
import com.welnemex.android.transfer.legacy.model.TransferFrequency
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.transfer.legacy.network.TransferApi
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.DeleteScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.EditScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferResult
import com.welnemex.android.transfer.legacy.usecase.InitiateScheduledTransferUseCase
import com.welnemex.android.transfer.legacy.usecase.ScheduledTransferStarted
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferType
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Making, editing and deleting scheduled transfers through server tasks, and the local list of them. */
@RunWith(RobolectricTestRunner::class)
class ScheduledTransferTest {
    /**
     * Built per test, so executed, posted and the transfer records start from the server's seeded
     * state every time.
     */
    private val server = TransferStubServer()
    private val api = server.api(TransferApi, TransferApi::class.java)
    /**
     * All three use cases share this API client and the server's current-user check, bus, tasks
     * and dispatchers, so their effects land in the same server state.
     */
    private val initiate = InitiateScheduledTransferUseCase(server.requireCurrentUser, server.bus, server.tasks, api, server.stub.dispatchers)
    private val edit = EditScheduledTransferUseCase(server.requireCurrentUser, server.bus, server.tasks, api, server.stub.dispatchers)
    private val delete = DeleteScheduledTransferUseCase(server.requireCurrentUser, server.bus, server.tasks, api, server.stub.dispatchers)

    @After
    fun tearDown() = server.stop()

    /**
     * Builds a one-time INTERNAL transfer at a fixed timestamp. The id is empty for a new transfer
     * and an existing id such as tr-rent for an edit.
     */
    private fun transfer(id: String, from: String, to: String, amount: String) = Transfer(
        TransferId(id),
        Some(TransferAccountId(from)),
        Some(TransferAccountId(to)),
        BigDecimal(amount),
        1767225600000,
        None,
        TransferFrequency(TransferFrequency.FrequencyUnit.ONCE, None, None, None),
        TransferType.INTERNAL,
        true,
        false,
        true,
        None,
    )

    /**
     * Matches on the exact string content of amount, so each test picks out its own transfer by
     * using a distinct amount.
     */
    private fun serverTransfer(amount: String) =
        server.records("transfers").filter { it["amount"]?.jsonPrimitive?.content == amount }

    @Test
    fun aTransferBetweenTwoAccountsIsMadeByItsTask() = runBlocking {
        // TASK_FINISHED means the server task ran to its end; the checks below show what it did.
        assertEquals(InitiateScheduledTransferResult.TASK_FINISHED, initiate.run(transfer("", "ta-checking", "ta-savings", "75.00")))

        // single() requires that initiating ran exactly one task, and the pair gives that task's
        // id and the context it ran under.
        val (task, context) = server.executed.single()
        // The only bus post is ScheduledTransferStarted for that same task.
        assertEquals(listOf<Any>(ScheduledTransferStarted(task)), server.posted)
        // A new transfer has no id yet, so its context carries None; an edit carries Some(id), as
        // a later test checks.
        assertEquals(TaskContext.Transfer(None), context)
        assertEquals("ScheduledTransferCreationSuccessful", server.taskEvents(task).first()["type"]?.jsonPrimitive?.content)
        assertEquals("ta-savings", serverTransfer("75.00").single()["toTransferAccountId"]?.jsonPrimitive?.content)
    }

    @Test
    fun aTransfersTypeReachesTheServerByTheServersName() = runBlocking {
        // EXTERNAL_OUTBOUND must reach the server as "ExternalOutbound", and the edited transfer's
        // INTERNAL as "Internal".
        initiate.run(transfer("", "ta-checking", "ta-savings", "75.00").copy(transferType = TransferType.EXTERNAL_OUTBOUND))
        edit.run(transfer("tr-rent", "ta-checking", "ta-savings", "300.00"))

        assertEquals("ExternalOutbound", serverTransfer("75.00").single()["transferType"]?.jsonPrimitive?.content)
        assertEquals("Internal", serverTransfer("300.00").single()["transferType"]?.jsonPrimitive?.content)
    }

    @Test
    fun aTransferToTheSameAccountIsRefusedByItsTask() = runBlocking {
        // The task still runs, but the server refuses equal source and target accounts and stores
        // nothing.
        initiate.run(transfer("", "ta-checking", "ta-checking", "75.00"))

        val (task, _) = server.executed.single()
        assertEquals("ScheduledTransferAccountsCannotBeEqual", server.taskEvents(task).first()["type"]?.jsonPrimitive?.content)
        assertTrue(serverTransfer("75.00").isEmpty())
    }

    @Test
    fun editingAScheduledTransferChangesItOnTheServer() = runBlocking {
        assertEquals(EditScheduledTransferResult.TASK_FINISHED, edit.run(transfer("tr-rent", "ta-checking", "ta-savings", "300.00")))

        // The second element of the pair is the context, which names the transfer being edited.
        assertEquals(TaskContext.Transfer(Some("tr-rent")), server.executed.single().second)
        assertEquals("tr-rent", serverTransfer("300.00").single()["id"]?.jsonPrimitive?.content)
    }

    @Test
    fun deletingAScheduledTransferRemovesIt() = runBlocking {
        assertEquals(DeleteScheduledTransferResult.TASK_FINISHED, delete.run(TransferId("tr-rent")))

        // Deleting removes the record itself rather than changing its fields.
        assertTrue(server.records("transfers").none { it["id"]?.jsonPrimitive?.content == "tr-rent" })
    }

    @Test
    fun aTransferTheUserDoesNotHoldIsNotStarted() = runBlocking {
        // For an id the user does not hold, both use cases return FAILED_TO_INITIATE without
        // running a task, so executed stays empty.
        assertEquals(DeleteScheduledTransferResult.FAILED_TO_INITIATE, delete.run(TransferId("tr-unknown")))
        assertEquals(EditScheduledTransferResult.FAILED_TO_INITIATE, edit.run(transfer("tr-unknown", "ta-checking", "ta-savings", "1.00")))
        assertTrue(server.executed.isEmpty())
    }

    @Test
    fun theLocalListFollowsTheServersTransfers() = runBlocking {
        val rent = transfer("tr-rent", "ta-checking", "ta-savings", "250.00")
        val gift = transfer("tr-gift", "ta-checking", "ta-sam", "20.00").copy(active = false)
        // Passed gift first, yet getTransfers returns rent before gift, so the local list does not
        // keep input order.
        server.transfers.reconcileTransfers(listOf(gift, rent))
        assertEquals(listOf(rent, gift), server.transfers.getTransfers())

        // Reconciling with gift alone drops rent, so the local list follows exactly what the
        // server sends.
        server.transfers.reconcileTransfers(listOf(gift))
        assertEquals(listOf(gift), server.transfers.getTransfers())
        assertEquals(gift, server.transfers.getTransfer(TransferId("tr-gift")))
    }
}
