/*
 * Deletes an institution for the current user on the server, then clears its local data when the
 * server reports it gone. execute looks up the user's welnemexId, sends the delete call, awaits
 * it, and lets the status code pick the result. Only 204 and 404 trigger local removal, so any
 * other response leaves local data untouched.
 */
package com.welnemex.android.institution.usecase

import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.persistence.RemoveInstitutionAndAssociatedInformationUseCase
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import java.net.HttpURLConnection

class InstitutionDeleteUseCase (
    private val removeInstitutionAndAssociatedInformationUseCase: RemoveInstitutionAndAssociatedInformationUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val api: InstitutionApi,
    private val errorHandler: DefaultApiErrorHandler
) {

    suspend fun execute(institutionId: InstitutionId): InstitutionDeleteResults {
        val currentUserId = requireCurrentUserUseCase.run().welnemexId

        // The request is scoped to the current user's welnemexId.
        val call = api.deleteInstitution(institutionId.id, currentUserId)
        val response = call.await()

        // Any status other than 204 or 404, including other 2xx codes, goes to the error handler
        // and is reported as Failure.
        when (response.code) {
            HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_NOT_FOUND -> {
                /** Both a successful delete and NOT FOUND count as success; in either case the
                 * institution's data is removed locally. */
                removeInstitutionAndAssociatedInformationUseCase.run(institutionId)

                return InstitutionDeleteResults.Success
            }
            else -> {
                errorHandler.handleResponse(response)

                return InstitutionDeleteResults.Failure
            }
        }
    }

    /**
     * Outcome of execute; neither case carries data, so callers learn only whether the delete
     * succeeded.
     */
    sealed class InstitutionDeleteResults {
        object Success : InstitutionDeleteResults()
        object Failure : InstitutionDeleteResults()
    }
}
