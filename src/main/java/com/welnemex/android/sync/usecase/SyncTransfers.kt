/*
 * Fetches the current user's transfers with a cached ETag and, on a fresh response, reconciles
 * them into local storage, marks the transfer sync status as updated, then runs the server-named
 * task through the bus executor, whose outcome becomes the sync result. A 304 means the stored
 * copy is current and counts as success. Any other code goes to the shared error handler first and
 * is then turned into a failed result.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transfer.legacy.network.TransferResultsVo
import com.welnemex.android.transfer.legacy.persistence.TransferLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus

class SyncTransfers(
  private val etagRepository: EtagRepository,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val transferLocalDataSource: TransferLocalDataSource,
  private val syncStatusModel: SyncStatusModel,
  private val taskExecutor: BusTaskExecutor,
  private val api: SyncApi,
  private val bus: GripBus,
  private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {

  suspend fun run(): SyncResult {
    val requireCurrentUser = requireCurrentUserUseCase.run()
    // The request itself is made by id, so this string serves only as the key for looking up the
    // stored ETag.
    val url = "${ApiServiceVariables.welnemexUrl}users/${requireCurrentUser.welnemexId}/transfers"
    val etag = etagRepository.getEtag(url)
    val transfersResponse = api.getTransfers(
      welnemexId = requireCurrentUser.welnemexId,
      etag = etag,
    ).await()

    return when (transfersResponse.code) {
      // Body parsing is wrapped in Either.catch so a parse exception becomes a value instead of
      // escaping run.
      200 -> Either.catch { transfersResponse.body(TransferResultsVo::class.java) }.process { vo ->
        transferLocalDataSource.reconcileTransfers(vo.transfers)
        syncStatusModel.transfersUpdated()

        // The task id comes from the response body, and the result of running that task, not the
        // reconcile, decides what run returns.
        taskExecutor
          .execute(TaskId(vo.taskId))
          .toSyncResult()
      }
      304 -> SyncResult.Success
      else -> {
        defaultApiErrorHandler.handleResponse(transfersResponse)
        transfersResponse.toFailedSync()
      }
    }
  }
}
