/*
 * Signs a user in for bill pay by starting account creation for the primary institution and
 * turning its stream of task results into sign-in events. A failed start yields a single
 * GenericError. Question and option prompts keep the stream open, while success, failures and
 * timeout end it. A Left item in the stream emits GenericError and ends it.
 */
package com.welnemex.android.payment.signin.usecase

import arrow.core.Either
import arrow.core.right

import com.welnemex.android.account.usecase.CreateAccountErrorEvent
import com.welnemex.android.account.usecase.CreateAccountForPrimaryInstitution
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.payment.signin.model.BillPaySignInEvent
import com.welnemex.android.signin.usecase.SelectLoginOptionErrorEvent
import com.welnemex.android.task.model.AccountsCreatedEvent
import com.welnemex.android.task.model.LoginFailedEvent
import com.welnemex.android.task.model.LoginInteractiveFailedEvent
import com.welnemex.android.task.model.LoginOptionsReceivedEvent
import com.welnemex.android.task.model.LoginQuestionsReceivedEvent
import com.welnemex.android.task.model.TaskEndedEvent
import com.welnemex.android.verification.usecase.AnswerLoginQuestionsErrorEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformWhile

/**
 * Each item is either a TaskResult on the left, which ends the flow, or a task event of any type
 * on the right.
 */
private typealias BillPayInteractiveTaskFlow = Flow<Either<TaskResult, Any>>

class BillPaySignInUseCase(
    private val createAccountUseCase: CreateAccountUseCase
) {

    suspend fun signIn(
        username: String,
        password: String
    ): Flow<BillPaySignInEvent> {
        val createAccountResult = createAccountUseCase.run(
            CreateAccountForPrimaryInstitution.right(),
            username,
            password,
            true
        )
        return when (createAccountResult) {
            is Either.Right -> {
                processTask(createAccountResult.value)
            }

            is Either.Left -> {
                // The Left value is dropped, so callers only ever see GenericError here.
                flowOf(BillPaySignInEvent.GenericError)
            }
        }
    }

    // transformWhile emits inside the lambda and stops collecting once the lambda returns false,
    // so the event that ends the task is still emitted before the flow completes.
    private fun processTask(taskFlow: BillPayInteractiveTaskFlow): Flow<BillPaySignInEvent> =
        taskFlow.transformWhile { result ->
            when (result) {
                is Either.Right -> {
                    val (newEvent, consumed) = result.value.processTaskEvent()
                    newEvent?.let { emit(it) }
                    // Collection goes on only while the event has not finished sign-in:
                    // MustAnswerQuestions comes back paired with false and the flow continues,
                    // while Success comes back paired with true and the flow stops.
                    !consumed
                }

                is Either.Left -> {
                    result.value
                    emit(BillPaySignInEvent.GenericError)
                    false // short-circuit
                }
            }
        }

    // Pairs the sign-in event for a task event with whether that event ends the flow. Unrecognised
    // events give null with false, so they emit nothing and do not stop collection.
    private fun Any.processTaskEvent(): Pair<BillPaySignInEvent?, Boolean> =
        when (this) {
            is LoginQuestionsReceivedEvent -> BillPaySignInEvent.MustAnswerQuestions(
                taskId = taskId,
                questions = questions
            ) to false

            is LoginOptionsReceivedEvent -> BillPaySignInEvent.MustChooseSignInOption(
                taskId = taskId,
                options = loginOptions
            ) to false

            is AccountsCreatedEvent -> BillPaySignInEvent.Success to true

            is LoginInteractiveFailedEvent -> BillPaySignInEvent.Failure(message) to true

            is TaskEndedEvent -> BillPaySignInEvent.TimedOut to true

            is LoginFailedEvent -> BillPaySignInEvent.Failure(message) to true

            is AnswerLoginQuestionsErrorEvent,
            is CreateAccountErrorEvent,
            is SelectLoginOptionErrorEvent -> BillPaySignInEvent.GenericError to true

            else -> null to false
        }

}
