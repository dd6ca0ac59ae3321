/*
 * Resolves an institution id, asks the server for the status of the running app version there, and
 * maps the answer to an AppUpdateResult. Any non-200 code goes to the default error handler, and a
 * body that fails to decode is logged. Both give Unknown, as does a migration status that arrives
 * without migration details.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.sync.network.AppVersionStatusResponse
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.AppVersionProvider
import com.welnemex.android.utils.Logs

/**
 * Asks the server whether the running app version may still sync at the user's institution.
 */
class AppUpdateCheck(
    private val api: SyncApi,
    private val appVersionProvider: AppVersionProvider,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
) {
    /**
     * Example: a 200 body with status MIGRATION_REQUIRED and migration present gives
     * MigrationRequired with that info; the same status with migration null gives Unknown.
     */
    suspend fun checkForAppUpdate(): AppUpdateResult {
        // Before the first sync there is no stored institution yet, so the build's own is asked.
        val institutionId = institutionLocalDataSource.getPrimaryInstitution()?.id
            ?: buildLevelInstitutionProvider.buildLevelInstitutionId
        // institutionId.id unwraps the id type to the string the path needs.
        val response = api.getAppVersionStatus(institutionId.id, appVersionProvider.appVersion()).await()
        if (response.code != 200) {
            defaultApiErrorHandler.handleResponse(response)
            return AppUpdateResult.Unknown
        }
        // Either.catch turns a body that will not decode into a Left instead of an exception
        // escaping the check; the Left is logged under the http tag.
        val status = Either.catch { response.body(AppVersionStatusResponse.serializer()) }
        return when (status) {
            is Either.Left -> {
                Logs.logException("http", status.value)
                AppUpdateResult.Unknown
            }
            is Either.Right -> status.value.toResult()
        }
    }

    /**
     * SUPPORTED maps to UpToDate and UPDATE_REQUIRED to NeedsUpdate; the two migration statuses
     * need migration to be present.
     */
    private fun AppVersionStatusResponse.toResult(): AppUpdateResult = when (status) {
        AppVersionStatusResponse.Status.SUPPORTED -> AppUpdateResult.UpToDate
        AppVersionStatusResponse.Status.UPDATE_REQUIRED -> AppUpdateResult.NeedsUpdate
        // A migration status without its details cannot build a migration result, so it falls back
        // to Unknown rather than UpToDate.
        AppVersionStatusResponse.Status.MIGRATION_REQUIRED ->
            migration?.let(AppUpdateResult::MigrationRequired) ?: AppUpdateResult.Unknown
        AppVersionStatusResponse.Status.MIGRATION_SUGGESTED ->
            migration?.let(AppUpdateResult::MigrationSuggested) ?: AppUpdateResult.Unknown
    }
}
