/*
 * Syncs the primary institution and its EULA. It takes the institution id from local storage or
 * else the build-level default, and reads the etag stored for the matching path. It then calls
 * either the user-scoped or the institution-only endpoint. A 200 body has one ability flag
 * recomputed before it is stored, a 304 keeps local data, and other codes go to the error handler.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either

import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.WelnemexResponse
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.android.useragreement.persistence.EulaManager
import com.welnemex.android.utils.GripBus

class SyncInstitution(
    private val api: SyncApi,
    private val institutionLocalDataSource: InstitutionLocalDataSource,
    private val getCurrentUserUseCase: GetCurrentUserUseCase,
    private val etagRepository: EtagRepository,
    private val eulaManager: EulaManager,
    private val developerOptions: DeveloperOptionsManager,
    private val bus: GripBus,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    private val buildLevelInstitutionProvider: BuildLevelInstitutionProvider,
) {
    suspend fun run(): SyncResult {
        val user = getCurrentUserUseCase.run()
        // Without a signed-in user, welnemexId is null, and that one value chooses both the etag
        // key and the API call below.
        val welnemexId: String? = user?.welnemexId
        // A stored primary institution takes precedence, and the build-level id is used only when
        // none is stored.
        val currentInstitutionId = institutionLocalDataSource.getPrimaryInstitution()?.id
            ?: buildLevelInstitutionProvider.buildLevelInstitutionId
        // The etag is keyed by the same path the request goes to
        val endpointPath: String? = welnemexId
            ?.let { "users/${it}/institutions/${currentInstitutionId.id}" }
        // The etag key must match the requested path. With a user it is
        // "users/<welnemexId>/institutions/<id>", and without one it is "institutions/<id>". A
        // mismatch would send a stale or missing etag.
        val etagKey = (endpointPath ?: "institutions/${currentInstitutionId.id}")
        // The lookup key is the base URL plus the path, for example the base URL followed by
        // institutions/<id> when there is no user.
        val etag = etagRepository.getEtag(ApiServiceVariables.welnemexUrl + etagKey)
        // Both branches send the same etag, so either endpoint can answer 304.
        val response: WelnemexResponse = if (welnemexId != null) {
            api.getPrimaryInstitution(welnemexId, currentInstitutionId.id, etag)
        } else {
            api.getPrimaryInstitution(currentInstitutionId.id, etag)
        }.await()
        return when (response.code) {
            // The server's achBatchListEnabled value is discarded and recomputed locally. For
            // example, if ACH is supported but developer options are off, the stored flag is
            // false.
            200 -> Either.catch { response.body(PrimaryInstitutionResult::class.java) }
                .map { result ->
                    result.copy(
                        institution = result.institution
                            .copy(
                                abilities = result.institution.abilities
                                    .copy(
                                        // Only shown when enabled in developer options and ACH is supported
                                        achBatchListEnabled =
                                            developerOptions.developerOptionsEnabled &&
                                                developerOptions.achBatchListEnabled &&
                                                result.institution.abilities.achEnabled,
                                    ),
                            ),
                    )
                }
                .processAndSucceed { result ->
                    institutionLocalDataSource.updatePrimaryInstitution(result.institution)
                    eulaManager.updateEulaData(result.eula)
                }
            // 304 means the sent etag still matches, so nothing is parsed or stored and the sync
            // counts as successful.
            304 -> SyncResult.Success
            else -> {
                // Any code other than 200 or 304 is passed to the shared handler before becoming a
                // failed result.
                defaultApiErrorHandler.handleResponse(response)
                response.toFailedSync()
            }
        }
    }
}
