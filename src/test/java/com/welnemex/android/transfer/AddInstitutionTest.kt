/*
 * Drives `AddInstitutionUseCase`, through `CreateAccountUseCase`, against the account stub server.
 * The task executor does not run a live task. It reads the events the server's store recorded for
 * the task and replays them as a finished flow, so account creation completes as soon as those
 * events are mapped. The tests compare the emitted use-case events and the accounts the server
 * then lists for inst-201.
 */
package com.welnemex.android.transfer

import arrow.core.Either
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.unusedInstitutions
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.addinstitution.usecase.AddInstitutionEvent
import com.welnemex.android.addinstitution.usecase.AddInstitutionUseCase
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.task.model.AccountsCreatedEvent
import com.welnemex.android.task.model.TaskEndedEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Adding an aggregated institution by signing in with its credentials. */
@RunWith(RobolectricTestRunner::class)
class AddInstitutionTest {
    private val server = AccountStubServer()

    /** Hands on the server task's account and end events. */
    private val tasks = object : FlowTaskExecutor {
        // Reads from offset 0, so each call returns every event recorded for this user and task.
        // The `!!` fails the test when the store has nothing for that pair.
        override suspend fun execute(taskId: TaskId, taskContext: TaskContext): Flow<Either<TaskResult, Any>> {
            val events = server.stub.server.store.tasks.eventsAfter(server.stub.welnemexId, taskId.id, 0)!!
            // Only AccountsCreated and TaskEnded become Right events. Any other type, or an event
            // with no type, maps to null and is dropped by `mapNotNull`, and no Left is ever
            // produced.
            return events.getValue("events").jsonArray.mapNotNull { event ->
                when (event.jsonObject["type"]?.jsonPrimitive?.content) {
                    "AccountsCreated" -> Either.Right(AccountsCreatedEvent(taskId.id))
                    "TaskEnded" -> Either.Right(TaskEndedEvent(taskId.id, null))
                    else -> null
                }
            }.asFlow()
        }
    }
    /**
     * The primary institution check is fed `unusedInstitutions()`, while accounts, current user
     * and errors all come from the same stub server.
     */
    private val addInstitution = AddInstitutionUseCase(
        CreateAccountUseCase(server.accountApi, server.requireCurrentUser, RequirePrimaryInstitutionUseCase(unusedInstitutions()), server.stub.errorHandler, tasks),
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun signingInWithTheInstitutionsCredentialsAddsIt() = runBlocking {
        // Valid credentials give exactly one Success event. Afterwards the server holds a single
        // inst-201 account, named Harbor National Bank Checking.
        assertEquals(listOf(AddInstitutionEvent.Success), addInstitution.addInstitution("jordan.h", "harbor-pw", InstitutionId("inst-201")).toList())
        assertEquals(listOf("Harbor National Bank Checking"), server.serverAccounts().filter { it.institution.id == InstitutionId("inst-201") }.map { it.name })
    }

    @Test
    fun missingCredentialsGiveAGenericError() = runBlocking {
        // An empty password gives a single GenericError event and nothing else.
        assertEquals(listOf(AddInstitutionEvent.GenericError), addInstitution.addInstitution("jordan.h", "", InstitutionId("inst-201")).toList())
    }
}
