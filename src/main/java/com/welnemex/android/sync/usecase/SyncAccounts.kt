/*
 * Syncs the current user's accounts. It requests them with the stored ETag. On a 200 response it
 * parses the body, removes inactivated accounts, saves the returned ones and signals the timing
 * coordinator. A 304 counts as success, and any other code goes to the error handler and becomes a
 * failed result.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.account.network.AccountResultsVo
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.GripBus
import java.net.HttpURLConnection

class SyncAccounts internal constructor(
    private val api: SyncApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val etagRepository: EtagRepository,
    private val syncTimingCoordinator: SyncTimingCoordinator,
    private val bus: GripBus,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
    suspend fun run(): SyncResult {
        val user = requireCurrentUserUseCase.run()
        // Builds the key for the stored ETag from the base URL and the user's ID, so each user's
        // tag is looked up separately.
        val eTagUrl = ApiServiceVariables.welnemexUrl + "users/${user.welnemexId}/accounts"

        val response =
            api.getAccounts(user.welnemexId, etagRepository.getEtag(eTagUrl))
                .await()
        return when (response.code) {
            HttpURLConnection.HTTP_OK ->
                Either.catch { response.body(AccountResultsVo::class.java) }
                    .processAndSucceed { accountResultsVo ->
                        accountLocalDataSource.deleteAccountsByIds(accountResultsVo.inactivatedAccountIds)
                        // Inactivated accounts are removed first. The accounts returned by the
                        // server are written after that.
                        accountLocalDataSource.updateAccounts(accountResultsVo.accounts)
                        syncTimingCoordinator.accountDataUpdatedFromGet()
                    }
            // The server reports no change since the sent ETag, so nothing is parsed or written
            // locally.
            HttpURLConnection.HTTP_NOT_MODIFIED ->
                SyncResult.Success
            else -> {
                // The error handler sees the raw response before it is turned into a failed sync
                // result.
                defaultApiErrorHandler.handleResponse(response)
                response.toFailedSync()
            }
        }
    }
}
