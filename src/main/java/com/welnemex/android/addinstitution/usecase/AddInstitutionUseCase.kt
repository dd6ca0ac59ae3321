/*
 * Starts account creation for an institution and turns the task's event stream into
 * AddInstitutionEvent values. addInstitution passes the institution id as the Left side of an
 * Either, with a false flag, to CreateAccountUseCase.run. A failed call yields a single
 * GenericError, while a successful one hands its flow to processTask. processTask maps each
 * element through processTaskEvent and stops collecting after a terminal event or any Left
 * element.
 */
package com.welnemex.android.addinstitution.usecase

import arrow.core.Either
import arrow.core.left

import com.welnemex.android.account.usecase.CreateAccountErrorEvent
import com.welnemex.android.account.usecase.CreateAccountUseCase
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.network.model.TaskResult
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

class AddInstitutionUseCase(private val createAccountUseCase: CreateAccountUseCase) {
    suspend fun addInstitution(username: String, password: String, institutionId: InstitutionId): Flow<AddInstitutionEvent> {
        // When run returns a Left, the caller gets a one-element flow holding GenericError, and no
        // task stream is collected.
        return when (val result = createAccountUseCase.run(institutionId.left(), username, password, false)) {
            is Either.Right -> processTask(result.value)
            is Either.Left -> flowOf(AddInstitutionEvent.GenericError)
        }
    }

    private fun processTask(flow: Flow<Either<TaskResult, Any>>): Flow<AddInstitutionEvent> {
        return flow.transformWhile { result ->
            when (result) {
                is Either.Right -> {
                    // processTaskEvent returns the event to emit and whether the stream is
                    // finished; for unrecognised events the event is null, so nothing is emitted.
                    val (event, terminate) = processTaskEvent(event = result.value)
                    if (event != null) emit(event)
                    // transformWhile keeps collecting only while this is true, so a terminal event
                    // is still emitted before collection stops.
                    !terminate
                }

                is Either.Left -> {
                    // A Left element is reported as GenericError, and returning false ends
                    // collection.
                    emit(AddInstitutionEvent.GenericError)
                    false
                }
            }
        }
    }

    //second boolean are for terminating sync flow
    private fun processTaskEvent(event: Any): Pair<AddInstitutionEvent?, Boolean> {
        // Question and option prompts keep the flow open. Account creation, both login failures,
        // TaskEndedEvent (reported as TimedOut) and the three error event types end it.
        return when (event) {
            is LoginQuestionsReceivedEvent -> {
                AddInstitutionEvent.MustAnswerQuestions(event.taskId, event.questions) to false
            }

            is LoginOptionsReceivedEvent -> {
                AddInstitutionEvent.MustChooseSignInOption(
                    taskId = event.taskId,
                    options = event.loginOptions
                ) to false
            }

            is AccountsCreatedEvent -> AddInstitutionEvent.Success to true
            is LoginInteractiveFailedEvent -> AddInstitutionEvent.Failure(message = event.message) to true
            is TaskEndedEvent -> AddInstitutionEvent.TimedOut to true
            is LoginFailedEvent -> AddInstitutionEvent.Failure(message = event.message) to true

            is CreateAccountErrorEvent,
            is AnswerLoginQuestionsErrorEvent,
            is SelectLoginOptionErrorEvent -> AddInstitutionEvent.GenericError to true

            else -> null to false
        }
    }
}
