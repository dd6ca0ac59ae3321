/*
 * Syncs whether the current user has accepted the document disclosure, fetching it only when
 * cached institution settings exist with enrollment enabled. When enabled, it resolves the user,
 * requests acceptance by welnemexId, and passes the parsed result to DocumentDisclosureManager;
 * non-200 responses go to the error handler and yield a failed result.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.document.model.isEnrollmentEnabled
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptanceResult
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncDocumentDisclosureAcceptance(
    private val api: DocumentApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val documentDisclosureManager: DocumentDisclosureManager,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {

    suspend fun run(): SyncResult {
        val settings = documentSettingsLocalDataSource.getInstitutionDocumentSettings()
        // With ?. a null settings object yields null, so the null branch covers missing settings
        // and false covers disabled enrollment; both succeed without any request.
        return when (settings?.isEnrollmentEnabled) {
            null, false -> SyncResult.Success
            true -> {
                val user = requireCurrentUserUseCase.run()
                val response = api.getUserDocumentDisclosureAcceptance(user.welnemexId).await()
                if (response.code != 200) {
                    defaultApiErrorHandler.handleResponse(response)
                    response.toFailedSync()
                } else {
                    // Either.catch captures an exception from parsing the body as a value rather
                    // than throwing it.
                    Either.catch { response.body(UserDocumentDisclosureAcceptanceResult::class.java) }
                        .processAndSucceed { documentDisclosureManager.setUserDocumentDisclosureAcceptance(it.toDomain()) }
                }
            }
        }
    }
}
