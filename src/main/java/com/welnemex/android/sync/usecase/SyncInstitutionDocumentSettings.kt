/*
 * Fetches the current user's institution document settings from the API, stores them locally and
 * reports the outcome as a SyncResult. The user's welnemexId is resolved first. Any response other
 * than 200 goes to the shared error handler before failing.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either

import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.InstitutionDocumentSettingsResult
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncInstitutionDocumentSettings(
    private val api: DocumentApi,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {
    suspend fun run(): SyncResult {
        val welnemexId = requireCurrentUserUseCase.run().welnemexId
        val response = api.getInstitutionDocumentSettings(welnemexId).await()

        // Only an exact 200 counts as success, so a 204 also takes the failure path.
        if (response.code != 200) {
            defaultApiErrorHandler.handleResponse(response)
            return response.toFailedSync()
        }

        // Either.catch turns an exception from reading the body into a Left instead of throwing
        // from run. Only a parsed result reaches the local data source.
        return Either.catch { response.body(InstitutionDocumentSettingsResult::class.java) }
            .processAndSucceed { result: InstitutionDocumentSettingsResult ->
                documentSettingsLocalDataSource.setInstitutionDocumentSettings(result.settings)
            }
    }
}
