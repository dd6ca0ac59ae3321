/*
 * Fetches the primary institution's branches and ATMs around a given latitude, longitude and
 * radius, and returns either a received event or an error event. run first resolves the primary
 * institution id, then calls the locations endpoint with it and waits for the response. A 200 body
 * is parsed, and each list is mapped to domain locations tagged BRANCH or ATM.
 */
package com.welnemex.android.institution.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.welnemex.android.institution.model.InstitutionLocationType
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.network.InstitutionLocationResult
import com.welnemex.android.institution.network.toDomain
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class GetInstitutionLocationsUseCase  (
    private val api: InstitutionApi,
    private val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    private val handler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<GetInstitutionLocationsEvent, Either<GetInstitutionLocationsErrorEvent, InstitutionLocationsReceivedEvent>>(dispatchers) {

    override suspend fun run(params: GetInstitutionLocationsEvent): Either<GetInstitutionLocationsErrorEvent, InstitutionLocationsReceivedEvent> {
        // The primary institution is resolved first because its id is both the request key and the
        // id echoed back in the success event.
        val id = requirePrimaryInstitutionUseCase.run().id

        val resultCall = api.getInstitutionLocationResults(id.id, params.lat, params.lon, params.radius)
        val response = resultCall.await()

        return if (response.code == 200) {
            // Either.catch turns a body parse failure into the same error event that a non-200
            // status produces, so callers cannot tell the two apart.
            Either.catch { response.body(InstitutionLocationResult.serializer()) }
                .fold(
                    { GetInstitutionLocationsErrorEvent.left() },
                    { result ->

                        val branches = result.branches.map { branch ->
                            branch.toDomain(InstitutionLocationType.BRANCH)
                        }

                        val atms = result.atms.map { atm ->
                            atm.toDomain(InstitutionLocationType.ATM)
                        }

                        InstitutionLocationsReceivedEvent(branches, atms, id).right()

                    }
                )

        } else {
            // Any non-200 response goes to the shared error handler before the error event is
            // returned.
            handler.handleResponse(response)
            GetInstitutionLocationsErrorEvent.left()
        }

    }
}
