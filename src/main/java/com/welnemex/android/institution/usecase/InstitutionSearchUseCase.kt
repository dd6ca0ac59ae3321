/*
 * Runs one institution lookup and maps the network response to either an error event or a results
 * event. A non-blank query goes to the search endpoint; a blank or whitespace-only query fetches
 * the top institutions instead. Only a 200 response is parsed. A non-fatal parse failure becomes
 * the error event, and any other status is first passed to the shared API error handler. When the
 * developer option addYourFiToAddAccount is on, YOUR_FI is put at the front of the returned list.
 */
package com.welnemex.android.institution.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.network.InstitutionSearchResult
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class InstitutionSearchUseCase(
    private val api: InstitutionApi,
    private val errorHandler: DefaultApiErrorHandler,
    private val developerOptionsManager: DeveloperOptionsManager,
    dispatchers: DispatcherProvider
) : SingleUseCase<InstitutionSearchEvent, Either<InstitutionSearchErrorEvent, InstitutionSearchResultsReceivedEvent>>(
    dispatchers
) {
    override suspend fun run(params: InstitutionSearchEvent): Either<InstitutionSearchErrorEvent, InstitutionSearchResultsReceivedEvent> {
        // if search is empty, grab top institutions
        val response = if (params.query.isNotBlank()) {
            api.searchInstitutions(params.query)
        } else {
            api.getTopInstitutions()
        }.await()

        // Any status other than exactly 200 takes the error branch, including other 2xx codes.
        return if (response.code == 200) {
            val body: Either<Throwable, InstitutionSearchResult> = try {
                response.body(InstitutionSearchResult.serializer()).right()
            } catch (e: Throwable) {
                // Fatal throwables are rethrown here instead of being wrapped in a Left, so only
                // recoverable parse errors turn into InstitutionSearchErrorEvent.
                e.nonFatalOrThrow().left()
            }
            body.fold(
                { InstitutionSearchErrorEvent.left() },
                {
                    if (developerOptionsManager.addYourFiToAddAccount.not()) {
                        it.toDomain().right()
                    } else {
                        it.toDomain().let { domain ->
                            domain.copy(institutions = listOf(YOUR_FI) + domain.institutions).right()
                        }
                    }
                }
            )
        } else {
            errorHandler.handleResponse(response)
            InstitutionSearchErrorEvent.left()
        }
    }
}
