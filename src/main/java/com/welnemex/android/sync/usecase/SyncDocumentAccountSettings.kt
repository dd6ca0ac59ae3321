/*
 * Fetches the current user's document account settings and stores them locally, but only when
 * cached institution settings exist with enrollment enabled. run checks that gate, resolves the
 * user, and getAccountSettings picks an endpoint by enrollment flow. Both flows write through
 * setPerAccountDocumentSettings. Non-200 responses go to the shared error handler and yield a
 * failed result.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.document.model.DocumentsEnrollmentFlow
import com.welnemex.android.document.model.isEnrollmentEnabled
import com.welnemex.android.document.network.AllAccountsDocumentSettingsResult
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.PerAccountDocumentSettingsResult
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

class SyncDocumentAccountSettings(
    val api: DocumentApi,
    val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentSettingsLocalDataSource: DocumentSettingsLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) {

    suspend fun run(): SyncResult {
        val settings = documentSettingsLocalDataSource.getInstitutionDocumentSettings()
        // Missing institution settings or disabled enrollment count as success, so the network
        // call and the user lookup are both skipped.
        if (settings == null || !settings.isEnrollmentEnabled) {
            return SyncResult.Success
        }
        // The user is resolved only after the gate passes, and its welnemexId selects whose
        // settings are fetched.
        val user = requireCurrentUserUseCase.run()
        return getAccountSettings(user.welnemexId, settings.enrollmentFlow)
    }

    private suspend fun getAccountSettings(
        userId: String,
        enrollmentFlow: DocumentsEnrollmentFlow?,
    ): SyncResult = when (enrollmentFlow) {
        // No enrollment flow configured, nothing to sync
        null -> SyncResult.Success
        DocumentsEnrollmentFlow.PER_ACCOUNT -> {
            val response = api.getPerAccountDocumentSettings(userId).await()
            // Any code other than exactly 200, including other 2xx codes, is treated as a failure
            // after the error handler sees the response.
            if (response.code != 200) {
                defaultApiErrorHandler.handleResponse(response)
                response.toFailedSync()
            } else {
                // Either.catch turns an exception thrown while deserializing the body into a value
                // instead of letting it escape run.
                Either.catch { response.body(PerAccountDocumentSettingsResult::class.java) }
                    .processAndSucceed { documentSettingsLocalDataSource.setPerAccountDocumentSettings(it.toDomain()) }
            }
        }

        DocumentsEnrollmentFlow.ALL_OR_NONE -> {
            val response = api.getAllAccountsDocumentSettings(userId).await()
            if (response.code != 200) {
                defaultApiErrorHandler.handleResponse(response)
                response.toFailedSync()
            } else {
                // The all-or-none result is converted to the per-account domain shape, so both
                // flows fill the same local store.
                Either.catch { response.body(AllAccountsDocumentSettingsResult::class.java) }
                    .processAndSucceed { documentSettingsLocalDataSource.setPerAccountDocumentSettings(it.toPerAccountDomain()) }
            }
        }
    }
}
