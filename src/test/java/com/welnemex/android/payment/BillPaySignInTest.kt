/*
 * Runs BillPaySignInUseCase over a CreateAccountUseCase that posts to the stub server's AccountApi
 * and hands the created task's id to an executor written here. That executor records the id and
 * returns a flow of an AccountsCreatedEvent followed by a plain string.
 */
package com.welnemex.android.payment

import arrow.core.Either
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskContext
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.network.TaskId
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.payment.signin.usecase.BillPaySignInUseCase
import com.welnemex.android.task.model.AccountsCreatedEvent
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.stub.server.text
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Bill pay's separate sign-in: the bill-pay account is created on the stand-in server and the
 * task's events end the sign-in. The task executor hands over the created task's event, as the
 * network part's executor (not in the build yet) would.
 */
@RunWith(RobolectricTestRunner::class)
class BillPaySignInTest {
    /**
     * A new PaymentStub is made for each test instance and stopped in tearDown.
     */
    private val payment = PaymentStub()

    @After
    fun tearDown() = payment.stop()

    @Test
    fun billPaysOwnSignInCreatesTheBillPayAccountAndEndsWithTheTasksOutcome() = runBlocking {
        // Every TaskId the executor receives, kept so the test can count the tasks started.
        val startedTasks = mutableListOf<TaskId>()
        // To create the account, the sign-in needs the current user and the primary institution
        // from PaymentStub.
        val signIn = BillPaySignInUseCase(
            CreateAccountUseCase(
                payment.stub.retrofit(AccountApi).create(AccountApi::class.java),
                payment.requireCurrentUser,
                RequirePrimaryInstitutionUseCase(payment.institutions),
                payment.stub.errorHandler,
                object : FlowTaskExecutor {
                    // The id is recorded when execute is called, before the flow is collected.
                    override suspend fun execute(taskId: TaskId, taskContext: TaskContext) =
                        flowOf<Either<TaskResult, Any>>(Either.Right(AccountsCreatedEvent(taskId.id)), Either.Right("after the end"))
                            .also { startedTasks += taskId }
                },
            ),
        )

        // There is only one Success, because the string after the created-accounts event adds no
        // second sign-in event.
        assertEquals(listOf(BillPaySignInEvent.Success), signIn.signIn("jordan", "Sunrise-2024").toList())
        assertEquals(1, startedTasks.size)
        // Reads the server's store directly to confirm that the account was created under the
        // bill-pay name.
        assertTrue(payment.stub.server.store.list("accounts").any { it.text("name") == "Riverbend Credit Union Bill Pay" })
        // An empty password ends in GenericError.
        assertEquals(listOf(BillPaySignInEvent.GenericError), signIn.signIn("jordan", "").toList())
    }
}
