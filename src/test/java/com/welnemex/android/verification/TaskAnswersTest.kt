package com.welnemex.android.verification

import com.welnemex.android.network.TaskId
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.verification.network.DismissVerifyUsernamePassword
import com.welnemex.android.verification.network.VerificationApi
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsEvent
import com.welnemex.android.verification.usecase.DismissUsernamePasswordVerificationUseCase
import com.welnemex.android.verification.usecase.VerifiedUsernamePasswordEvent
import com.welnemex.android.verification.usecase.VerifiedUsernamePasswordUseCase
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The answers an aggregation task waits for: questions, re-entered credentials, or declining. */
@RunWith(RobolectricTestRunner::class)
class TaskAnswersTest {
    private val session = StubServerSession().apply { signInSeededUser() }
    private val api = session.retrofit.create(VerificationApi::class.java)
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    /**
     * Creates a task for user u-1001 with an empty list in the stub server's store. The returned
     * id is what every answer in the first test targets.
     */
    private val taskId = session.server.store.tasks.create("u-1001", emptyList())

    @After
    fun tearDown() = session.close()

    @Test
    fun answersReachTheUsersTask() = runBlocking {
        val answer = AnswerLoginQuestionsUseCase(api, currentUser, session.errorHandler, session.dispatchers)
        // run suspends and returns Success wrapping the same task id the answer was sent for.
        assertEquals(TaskResult.Success(TaskId(taskId)), answer.run(AnswerLoginQuestionsEvent(taskId, listOf("Rex"))))

        val verified = VerifiedUsernamePasswordUseCase(api, currentUser, session.errorHandler, session.dispatchers)
        assertEquals(TaskResult.Success(TaskId(taskId)), verified.run(VerifiedUsernamePasswordEvent(taskId, "jordan", "pw")))

        // This use case takes no dispatchers. It is called through execute with the dismissal
        // payload and the task id, not through run.
        val dismiss = DismissUsernamePasswordVerificationUseCase(api, currentUser, session.errorHandler)
        assertEquals(
            DismissUsernamePasswordVerificationUseCase.DismissVerificationResult.Success,
            dismiss.execute(DismissVerifyUsernamePassword("inst-1"), taskId),
        )
    }

    @Test
    fun anAnswerToAnUnknownTaskIsAnError() = runBlocking {
        val answer = AnswerLoginQuestionsUseCase(api, currentUser, session.errorHandler, session.dispatchers)
        // The store holds no task with id "other", so the result is Error carrying the requested
        // id.
        assertEquals(TaskResult.Error(TaskId("other")), answer.run(AnswerLoginQuestionsEvent("other", listOf("Rex"))))
    }
}
