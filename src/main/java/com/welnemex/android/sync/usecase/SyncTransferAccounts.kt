/*
 * Requests the current user's transfer accounts, sending the etag stored under this endpoint's
 * full URL. A 200 carries a task id that is handed to the task executor, whose result becomes the
 * SyncResult. A 304 counts as success, and any other code goes through the default error handler
 * and becomes a failed sync.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.TaskIdResponse
import com.welnemex.android.network.event.TaskIdReceivedEvent
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus
import java.util.UUID

class SyncTransferAccounts(
  private val api: SyncApi,
  private val taskExecutor: BusTaskExecutor,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val etagRepository: EtagRepository,
  private val bus: GripBus,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
  suspend fun run(operationId: UUID? = null): SyncResult {
    val welnemexId = requireCurrentUserUseCase.run().welnemexId
    val welnemexUrl = ApiServiceVariables.welnemexUrl
    val etag = etagRepository.getEtag("${welnemexUrl}users/$welnemexId/transfers/accounts")
    val response = api.getTransferAccounts(welnemexId, etag).await()
    return when (response.code) {
      200 -> {
        // Either.catch turns a body that fails to parse into a Left instead of a thrown exception.
        Either
          .catch { response.body(TaskIdResponse::class.java) }
          .process { taskIdResponse ->
            operationId?.let { bus.postToMainThread(TaskIdReceivedEvent(it, taskIdResponse.taskId)) }
            val result = taskExecutor.execute(TaskId(taskIdResponse.taskId), operationId)
            result.toSyncResult()
          }
      }
      // Not modified since the stored etag
      304 -> SyncResult.Success
      else -> {
        defaultApiErrorHandler.handleResponse(response)
        // The value returned by handleResponse is ignored; the failure result comes from the
        // response itself.
        response.toFailedSync()
      }
    }
  }
}
