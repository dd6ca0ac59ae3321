/*
 * Exercises the account-to-account transfer flow against `TransferStubServer`'s aggregation
 * transfer API. Initiating goes through the server's task executor and event bus, which record
 * what they receive. Each later use case answers one step of that same task by id, and
 * confirmation succeeds only once every step is answered. The acc-checking balance, read back from
 * the server's account JSON, shows whether money moved.
 */
package com.welnemex.android.transfer

import arrow.core.None
import com.welnemex.android.aggtransfer.model.InteractiveTransferType
import com.welnemex.android.aggtransfer.model.TransferClass
import com.welnemex.android.aggtransfer.network.AggTransferApi
import com.welnemex.android.aggtransfer.usecase.AggTransferStarted
import com.welnemex.android.aggtransfer.usecase.ConfirmAccountToAccountTransferUseCase
import com.welnemex.android.aggtransfer.usecase.InitiateAggTransferResult
import com.welnemex.android.aggtransfer.usecase.InitiateAggregationTransferUseCase
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountEvent
import com.welnemex.android.aggtransfer.usecase.SelectFromTransferAccountUseCase
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationEvent
import com.welnemex.android.aggtransfer.usecase.SelectToTransferInformationUseCase
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassEvent
import com.welnemex.android.aggtransfer.usecase.SelectTransferClassUseCase
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.model.TaskResult
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An account-to-account transfer: started as a task, answered step by step, then confirmed. */
@RunWith(RobolectricTestRunner::class)
class AggregationTransferTest {
    private val server = TransferStubServer()
    private val api = server.api(AggTransferApi, AggTransferApi::class.java)
    private val user = server.requireCurrentUser
    private val errors = server.stub.errorHandler
    private val dispatchers = server.stub.dispatchers
    /**
     * Shared by both tests: one confirms after all answers, the other with none.
     */
    private val confirm = ConfirmAccountToAccountTransferUseCase(api, user, errors, dispatchers)

    @After
    fun tearDown() = server.stop()

    /**
     * Returns the balance as the server's JSON text, so the checks compare exact decimal strings.
     */
    private fun balance(id: String) = server.account(id)["balance"]?.jsonPrimitive?.content

    @Test
    fun theConfirmedTransferMovesTheMoney() = runBlocking {
        assertEquals(InitiateAggTransferResult.TASK_FINISHED, InitiateAggregationTransferUseCase(user, api, server.bus, server.tasks, dispatchers).run(Unit))
        // `single` asserts that initiating executed exactly one task, then splits that record into
        // the task and its context.
        val (task, context) = server.executed.single()
        assertEquals(listOf<Any>(AggTransferStarted(task)), server.posted)
        // The context is a transfer whose Option is empty.
        assertEquals(TaskContext.Transfer(None), context)
        // The first event the server records for the task asks for the transfer class, which is
        // the step answered next.
        assertEquals("TransferClasses", server.taskEvents(task).first()["type"]?.jsonPrimitive?.content)

        // Every answered step, and the confirmation, must return Success carrying the same task.
        val success = TaskResult.Success(task)
        assertEquals(success, SelectTransferClassUseCase(api, user, errors, dispatchers).run(SelectTransferClassEvent(task.id, TransferClass.INTERNAL)))
        assertEquals(success, SelectFromTransferAccountUseCase(api, user, errors, dispatchers).run(SelectFromTransferAccountEvent(task.id, "acc-checking")))
        val to = SelectToTransferInformationEvent(task.id, "acc-savings", BigDecimal("25.50"), InteractiveTransferType.STANDARD)
        assertEquals(success, SelectToTransferInformationUseCase(api, user, errors, dispatchers).run(to))
        assertEquals(success, confirm.run(task))

        // 2540.18 minus the 25.50 sent to acc-savings leaves 2514.68.
        assertEquals("2514.68", balance("acc-checking"))
    }

    @Test
    fun anUnansweredTransferCannotBeConfirmed() = runBlocking {
        InitiateAggregationTransferUseCase(user, api, server.bus, server.tasks, dispatchers).run(Unit)
        val task = server.executed.single().first

        // With the class, source and destination steps unanswered, confirming returns an Error for
        // the task. The balance stays at the starting 2540.18.
        assertEquals(TaskResult.Error(task), confirm.run(task))
        assertEquals("2540.18", balance("acc-checking"))
    }
}
