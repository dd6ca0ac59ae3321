/*
 * Fetches an institution link's mobile URL, either for the whole link or for one account under it,
 * and the link's card list, through Ktor GET requests, and returns each outcome as an Arrow
 * Either. Every method appends a relative path to the shared base URL and swaps a thrown request
 * exception for a NetworkFailureHttpResponse. It treats any status other than 200 as failure after
 * passing the response to DefaultApiErrorHandler. On 200 it reads the body as text, parses it with
 * the shared Json instance and decodes it with the response's serializer; decoding errors are
 * logged, then collapsed into GenericError.
 */
package com.welnemex.android.institutionlink

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.model.InstitutionLinkCard
import com.welnemex.android.institutionlink.model.InstitutionLinkCardRetrievalFailure
import com.welnemex.android.institutionlink.model.InstitutionLinkUrlRetrievalFailure
import com.welnemex.android.institutionlink.network.InstitutionLinkNetworkService
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.UserId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny

class KtorInstitutionLinkNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : InstitutionLinkNetworkService {

    /**
     * Returns the mobile URL for a whole link, for example the relative path
     * users/7/links/3/mobile when the user id is 7 and the link id is 3.
     */
    override suspend fun getInstitutionLinkUrl(
        userId: UserId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkUrlRetrievalFailure, String> {
        // The path has no leading slash, so welnemexUrl is expected to end with one.
        val path = "users/${userId.id}/links/${institutionLinkId.id}/mobile"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a failure response instead of throwing
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(welnemexUrl + path)
            } catch (e: Exception) {
                // Only Exception subclasses are caught here; any other Throwable from the request
                // still propagates to the caller.
                NetworkFailureHttpResponse(e)
            }
        // Only exactly 200 counts as success, so a 201 or 204 also takes the failure branch.
        return if (response.status.value != 200) {
            // The handler runs only for its side effects; its result is discarded, so callers see
            // only GenericError whatever the status was.
            defaultApiErrorHandler.handleHttpResponse(response)
            InstitutionLinkUrlRetrievalFailure.GenericError.left()
        } else {
            val serializer = GetInstitutionLinkUrlResponse.serializer()
            val json = WelnemexJsonBuilder.sharedJson
            val decoded: Either<Throwable, GetInstitutionLinkUrlResponse> =
                try {
                    // Parsing and decoding both sit inside the try, so malformed JSON and a body
                    // that lacks fields the serializer needs both end up as Left.
                    json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText())).right()
                } catch (e: Throwable) {
                    // nonFatalOrThrow rethrows the throwables Arrow treats as fatal, so only
                    // non-fatal errors are captured as Left.
                    e.nonFatalOrThrow().left()
                }
            // Logging happens here because the mapLeft below drops the original throwable.
            logDeserializationErrorIfAny(decoded)
            decoded
                .map { it.url }
                .mapLeft { InstitutionLinkUrlRetrievalFailure.GenericError }
        }
    }

    /**
     * Same flow as the overload above, but the path adds the account, for example
     * users/7/links/3/accounts/12/mobile; it decodes the same response type.
     */
    override suspend fun getInstitutionLinkUrl(
        userId: UserId,
        accountId: AccountId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkUrlRetrievalFailure, String> {
        val path = "users/${userId.id}/links/${institutionLinkId.id}/accounts/${accountId.id}/mobile"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a failure response instead of throwing
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(welnemexUrl + path)
            } catch (e: Exception) {
                NetworkFailureHttpResponse(e)
            }
        return if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            InstitutionLinkUrlRetrievalFailure.GenericError.left()
        } else {
            val serializer = GetInstitutionLinkUrlResponse.serializer()
            val json = WelnemexJsonBuilder.sharedJson
            val decoded: Either<Throwable, GetInstitutionLinkUrlResponse> =
                try {
                    json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText())).right()
                } catch (e: Throwable) {
                    e.nonFatalOrThrow().left()
                }
            logDeserializationErrorIfAny(decoded)
            decoded
                .map { it.url }
                .mapLeft { InstitutionLinkUrlRetrievalFailure.GenericError }
        }
    }

    /**
     * Fetches the cards for a link from its ezcard endpoint, using the same request, status check
     * and decode steps as the URL methods.
     */
    override suspend fun getInstitutionLinkCards(
        userId: UserId,
        institutionLinkId: InstitutionLinkId,
    ): Either<InstitutionLinkCardRetrievalFailure, List<InstitutionLinkCard>> {
        val path = "users/${userId.id}/links/${institutionLinkId.id}/ezcard"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A failed request is turned into a failure response instead of throwing
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(welnemexUrl + path)
            } catch (e: Exception) {
                NetworkFailureHttpResponse(e)
            }
        return if (response.status.value != 200) {
            defaultApiErrorHandler.handleHttpResponse(response)
            InstitutionLinkCardRetrievalFailure.GenericError.left()
        } else {
            val serializer = GetInstitutionLinkCardsResponse.serializer()
            val json = WelnemexJsonBuilder.sharedJson
            val decoded: Either<Throwable, GetInstitutionLinkCardsResponse> =
                try {
                    json.decodeFromJsonElement(serializer, json.parseToJsonElement(response.readText())).right()
                } catch (e: Throwable) {
                    e.nonFatalOrThrow().left()
                }
            logDeserializationErrorIfAny(decoded)
            decoded
                .map { it.cardNumbers.map { dto -> dto.toDomain() } }
                .mapLeft { InstitutionLinkCardRetrievalFailure.GenericError }
        }
    }
}
