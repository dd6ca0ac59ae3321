/*
 * Synchronises the current user's deposits. It sends the stored ETag with the request, and on a
 * 200 response it saves the deposits and their linked deposit accounts locally and marks deposits
 * as updated. It then runs the task named in the response and maps that task's outcome to the
 * SyncResult. A 304 counts as success with nothing written, and any other code goes to the shared
 * error handler.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either

import com.welnemex.android.deposit.network.NetworkDeposit
import com.welnemex.android.deposit.network.NetworkDepositResponse
import com.welnemex.android.deposit.network.mappers.toDomain
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import com.welnemex.android.depositaccount.network.mappers.toDomain
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.BusTaskExecutor
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.TaskId
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus

import java.net.HttpURLConnection.HTTP_NOT_MODIFIED
import java.net.HttpURLConnection.HTTP_OK

class SyncDeposits(
    private val api: SyncApi,
    private val taskExecutor: BusTaskExecutor,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val depositLocalDataSource: DepositLocalDataSource,
    private val depositAccountLocalDataSource: DepositAccountLocalDataSource,
    private val etagRepository: EtagRepository,
    private val syncStatusModel: SyncStatusModel,
    private val bus: GripBus,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {

    suspend fun run() : SyncResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        // The ETag key is the base URL plus this user's deposits path, so each user's deposits
        // have their own tag.
        val etag = etagRepository.getEtag("${ApiServiceVariables.welnemexUrl}users/$welnemexId/deposits")
        return with (api.getDeposits(welnemexId, etag).await()) {
            when (code) {
                HTTP_OK -> Either.catch {
                    body(NetworkDepositResponse::class.java)
                }.process { networkDepositResponse ->
                    val deposits = networkDepositResponse.deposits.map(NetworkDeposit::toDomain)
                    depositLocalDataSource.setDeposits(deposits)

                    // Each deposit's rdcAccount is mapped on its own, so the accounts list matches
                    // the deposits list one-to-one and in order, duplicates included.
                    val depositAccounts = networkDepositResponse.deposits
                        .map { it.rdcAccount.toDomain() }
                    depositAccountLocalDataSource.updateDepositAccounts(depositAccounts)

                    syncStatusModel.depositsUpdated()
                    // The sync result comes from the task named by the response's taskId, not from
                    // the saves above. The data is already stored even if the task fails.
                    val taskId = TaskId(networkDepositResponse.taskId)
                    val taskResult = taskExecutor.execute(taskId)
                    taskResult.toSyncResult()
                }
                HTTP_NOT_MODIFIED -> SyncResult.Success
                else -> {
                    defaultApiErrorHandler.handleResponse(this)
                    toFailedSync()
                }
            }
        }
    }

}
