/*
 * Syncs the current user's document disclosure. When institution document settings allow
 * enrollment, it fetches the disclosure, and a parsed 200 body goes to the disclosure manager; any
 * other code goes to the shared error handler.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either

import com.welnemex.android.document.model.isEnrollmentEnabled
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.DocumentDisclosureResult
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncDocumentsDisclosure(
    val api: DocumentApi,
    val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    val documentDisclosureManager: DocumentDisclosureManager,
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {
    suspend fun run(): SyncResult {
        val settings = documentSettingsLocalDataSource.getInstitutionDocumentSettings()
        // Missing settings count the same as enrollment being off, so the sync reports success
        // without any network call.
        if (settings?.isEnrollmentEnabled != true) {
            return SyncResult.Success
        }
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        val response = api.getDocumentDisclosure(welnemexId).await()
        return when (response.code) {
            200 -> {
                // Either.catch turns a failure to parse the body into a Left value instead of
                // letting it throw out of run.
                Either.catch { response.body(DocumentDisclosureResult::class.java) }
                    .processAndSucceed { result -> documentDisclosureManager.saveDisclosure(result) }
            }
            else -> {
                // Every non-200 code, including redirects and 304, is handled as an error here.
                defaultApiErrorHandler.handleResponse(response)
                response.toFailedSync()
            }
        }
    }
}
