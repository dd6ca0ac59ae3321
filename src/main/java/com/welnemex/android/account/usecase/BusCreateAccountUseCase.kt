/*
 * Creates an account for the current user and waits for the server-side task that the request
 * starts. run resolves the user and the target institution, then sends the create request. On a
 * 201 reply it reads the task id and posts it on the bus to the main thread. It then hands the id
 * to the bus task executor and turns its result into Success or CreateAccountErrorEvent. A reply
 * other than 201 goes to the error handler before the error is returned.
 */
package com.welnemex.android.account.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.CreateAccountRequest
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.network.event.TaskIdReceivedEvent
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus
import java.util.UUID

class BusCreateAccountUseCase(
  private val accountApi: AccountApi,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
  private val errorHandler: DefaultApiErrorHandler,
  private val bus: GripBus,
  private val taskExecutor: BusTaskExecutor,
) {

  suspend fun run(event: CreateAccountEvent): Either<CreateAccountErrorEvent, TaskResult.Success> {
    val welnemexId = requireCurrentUserUseCase.run().welnemexId
    // Left carries an explicit institution id; Right means no id was given, so the primary
    // institution's id is looked up.
    val institutionId = event.institutionId.fold(
      ifLeft = { it },
      ifRight = { requirePrimaryInstitutionUseCase.run().id }
    )
    val response = accountApi.createAccount(welnemexId, event.toNetwork(institutionId.id)).await()
    // Only 201 counts as success, so a 200 reply is also passed to the error handler and returned
    // as an error.
    if (response.code != 201) {
      errorHandler.handleResponse(response)
      return CreateAccountErrorEvent.left()
    }
    // An unreadable body becomes an error without going through the error handler.
    val data = Either.catch { response.body(TaskIdResponse::class.java) }.getOrElse { return CreateAccountErrorEvent.left() }
    // The task id is published before execution starts, so listeners get it even if the task later
    // fails.
    bus.postToMainThread(TaskIdReceivedEvent(event.operationId, data.taskId))

    return executeTask(data.taskId, event.operationId)
  }

  /**
   * Every TaskResult.Error maps to the same CreateAccountErrorEvent, so no error detail reaches
   * the caller.
   */
  private suspend fun executeTask(taskId: String, operationId: UUID): Either<CreateAccountErrorEvent, TaskResult.Success> {
    return when (val result = taskExecutor.execute(TaskId(taskId), operationId)) {
      is TaskResult.Success -> result.right()
      is TaskResult.Error -> CreateAccountErrorEvent.left()
    }
  }
}

private fun CreateAccountEvent.toNetwork(institutionId: String): CreateAccountRequest =
  CreateAccountRequest(institutionId, username, password, isBillPayAccount)
