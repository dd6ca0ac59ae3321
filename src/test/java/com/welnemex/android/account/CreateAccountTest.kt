/*
 * Checks account creation for a non-primary institution through the use case. The task executor is
 * replaced by one that records each task id and returns an empty flow. The server-side effect is
 * read back through serverAccounts, and missing credentials must fail before any task starts.
 */
package com.welnemex.android.account

import arrow.core.Either
import arrow.core.left
import com.welnemex.android.account.usecase.CreateAccountErrorEvent
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.TaskId
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Signing in to another institution starts the server task that creates its accounts. */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {
    private val server = AccountStubServer()
    /**
     * Records the id of each task the use case hands to the executor; each test instance gets a
     * new list.
     */
    private val startedTasks = mutableListOf<TaskId>()
    private val create = CreateAccountUseCase(
        server.accountApi,
        server.requireCurrentUser,
        RequirePrimaryInstitutionUseCase(unusedInstitutions()),
        server.stub.errorHandler,
        object : FlowTaskExecutor {
            // The empty flow emits no task results, so the account check below depends on the
            // server, not on anything the executor returns.
            override suspend fun execute(taskId: TaskId, taskContext: TaskContext) = emptyFlow<Either<com.welnemex.android.network.model.TaskResult, Any>>()
                .also { startedTasks += taskId }
        },
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun theInstitutionsAccountIsCreatedByTheStartedTask() = runBlocking {
        assertTrue(create.run(Either.Left(InstitutionId("inst-201")), "jordan.h", "harbor-pw", false) is Either.Right)
        // Exactly one task is started for the successful call.
        assertEquals(1, startedTasks.size)
        // single() fails if the server holds zero or several accounts for that institution.
        val created = server.serverAccounts().single { it.institution.id == InstitutionId("inst-201") }
        assertEquals("Harbor National Bank Checking", created.name)
    }

    @Test
    fun missingCredentialsStartNoTask() = runBlocking {
        // A blank third argument is refused with CreateAccountErrorEvent, and no task id is
        // recorded.
        assertEquals(CreateAccountErrorEvent.left(), create.run(Either.Left(InstitutionId("inst-201")), "jordan.h", "", false))
        assertEquals(emptyList<TaskId>(), startedTasks)
    }
}
