/*
 * Sends the current user's acceptance of a document disclosure to the server and, on success,
 * stores the acceptance the server returns locally. The run method resolves the user, posts the
 * request and waits for the response, then turns the outcome into an Either. A non-200 status or
 * an unreadable body gives FailedToAcceptDisclosure, and a readable 200 body gives
 * DisclosureAccepted.
 */
package com.welnemex.android.document.usecase

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import com.welnemex.android.document.model.DocumentDisclosureId
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptanceRequest
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptanceResult
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class AcceptDocumentDisclosureUseCase(
    private val developerOptions: DeveloperOptionsManager,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val documentDisclosureManager: DocumentDisclosureManager,
    private val api: DocumentApi,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
    dispatchers: DispatcherProvider,
) : SingleUseCase<DocumentDisclosureId, Either<FailedToAcceptDisclosure, DisclosureAccepted>>(dispatchers) {

    override suspend fun run(params: DocumentDisclosureId): Either<FailedToAcceptDisclosure, DisclosureAccepted> {
        val user = requireCurrentUserUseCase.run()
        val acceptanceRequest = UserDocumentDisclosureAcceptanceRequest(params.uuid)
        val response = api.acceptDocumentDisclosure(user.welnemexId, acceptanceRequest).await()
        // Only an exact 200 counts as success, so other 2xx codes such as 201 or 204 also go to
        // the shared error handler and come back as a failure.
        if (response.code != 200) {
            defaultApiErrorHandler.handleResponse(response)
            return FailedToAcceptDisclosure.left()
        }
        // TODO: refactor network response handling to make it possible to pass in parser for response
        // body instead
        return Either.catch {
            // Parsing runs inside Either.catch, so an exception thrown while reading the body
            // becomes a left value instead of escaping run.
            response.body(UserDocumentDisclosureAcceptanceResult::class.java)
        }.fold(
            {
                // TODO:log it failure to certain error message or just log it
                FailedToAcceptDisclosure.left()
            },
            { acceptanceResult ->
                val acceptance = acceptanceResult.acceptance
                // A parsed body whose acceptance is null is still reported as accepted; only the
                // local record is left untouched.
                if (acceptance != null) {
                    documentDisclosureManager.setUserDocumentDisclosureAcceptance(acceptance)
                }
                DisclosureAccepted.right()
            }
        )
    }
}
