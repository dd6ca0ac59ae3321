/*
 * Creates an account for the current user by resolving the institution, posting the credentials
 * and, on a 201 response, passing the returned task id to the executor, whose flow of task updates
 * comes back as Right. Any other status goes to the error handler and returns
 * CreateAccountErrorEvent as Left.
 */
package com.welnemex.android.account.usecase

import arrow.core.Either
import arrow.core.getOrElse
import arrow.core.left
import arrow.core.right
import com.welnemex.android.account.network.AccountApi
import com.welnemex.android.account.network.CreateAccountRequest
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.FlowTaskExecutor
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.network.model.TaskResult
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.Flow

class CreateAccountUseCase(
  private val accountApi: AccountApi,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
  private val errorHandler: DefaultApiErrorHandler,
  private val taskExecutor: FlowTaskExecutor,
) {

  suspend fun run(
    institutionId: Either<InstitutionId, CreateAccountForPrimaryInstitution>,
    username: String,
    password: String,
    isBillPayAccount: Boolean,
  ): Either<CreateAccountErrorEvent, Flow<Either<TaskResult, Any>>> {
    val welnemexId = requireCurrentUserUseCase.run().welnemexId
    // Left carries an explicit institution id, while Right only signals that the primary
    // institution should be looked up, so its payload is never read.
    val resolvedInstitutionId = institutionId.fold(
      ifLeft = { it },
      ifRight = { requirePrimaryInstitutionUseCase.run().id }
    )
    val request = CreateAccountRequest(resolvedInstitutionId.id, username, password, isBillPayAccount)
    val response = accountApi.createAccount(welnemexId, request).await()

    // Only 201 counts as success, so even a 200 goes to the error handler.
    if (response.code != 201) {
      errorHandler.handleResponse(response)
      return CreateAccountErrorEvent.left()
    }

    // A body that cannot be read as TaskIdResponse returns the error event without calling the
    // error handler.
    val data = Either.catch { response.body(TaskIdResponse::class.java) }.getOrElse { return CreateAccountErrorEvent.left() }
    return taskExecutor.execute(TaskId(data.taskId)).right()
  }
}
