/*
 * Wraps the card endpoints of a REST API behind PaymentCardNetworkService, using a Ktor HttpClient
 * and returning Arrow Either values. Each method builds a user-scoped path and then either sends a
 * PUT through safePut or a GET prefixed with ApiServiceVariables.welnemexUrl. Only status 200
 * counts as success, and successful bodies go through the private deserialize helper before being
 * mapped to domain types. Decoding errors and non-200 responses become the method's GenericError,
 * and non-200 responses are first passed to DefaultApiErrorHandler. The class holds no state
 * beyond the injected client and handler.
 */
package com.welnemex.android.paymentcard

import arrow.core.Either
import arrow.core.left
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.paymentcard.mappers.toNetwork
import com.welnemex.android.paymentcard.model.AdvancedCardRules
import com.welnemex.android.paymentcard.model.Card
import com.welnemex.android.paymentcard.model.CardDisplay
import com.welnemex.android.paymentcard.model.CardId
import com.welnemex.android.paymentcard.model.CardStatus
import com.welnemex.android.paymentcard.model.CardType
import com.welnemex.android.paymentcard.model.GetAdvancedCardRulesFailure
import com.welnemex.android.paymentcard.model.GetAdvancedCardRulesResponse
import com.welnemex.android.paymentcard.model.GetCardsFailure
import com.welnemex.android.paymentcard.model.GetCardsResponse
import com.welnemex.android.paymentcard.model.UpdateAdvanceCardRulesResponse
import com.welnemex.android.paymentcard.model.UpdateAdvancedCardRulesFailure
import com.welnemex.android.paymentcard.model.UpdateAdvancedCardRulesRequestBody
import com.welnemex.android.paymentcard.model.UpdateCardStatusFailure
import com.welnemex.android.paymentcard.model.UpdateCardStatusRequestBody
import com.welnemex.android.paymentcard.model.UpdateCardStatusResponse
import com.welnemex.android.paymentcard.model.UpdatedAdvancedCardRulesData
import com.welnemex.android.paymentcard.model.UpdatedCardStatusData
import com.welnemex.android.paymentcard.model.toDomain
import com.welnemex.android.paymentcard.network.PaymentCardNetworkService
import com.welnemex.android.travelnotice.model.TravelNotice
import com.welnemex.android.travelnotice.model.toDomain
import com.welnemex.android.user.model.UserId
import com.welnemex.android.utils.failureReason
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.failureReason
import unnamed.logDeserializationErrorIfAny
import unnamed.safePut

class KtorPaymentCardNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) : PaymentCardNetworkService {

    /**
     * Sends the new status for one card and returns the refreshed display and available actions
     * that the server reports back.
     */
    override suspend fun updateCardStatus(
        userId: UserId,
        cardId: CardId,
        cardType: CardType,
        cardStatus: CardStatus
    ): Either<UpdateCardStatusFailure, UpdatedCardStatusData> {
        // For example, user id u1, card id c9 and type debit give
        // v3/users/u1/cards/c9/debit/status.
        val url = "v3/users/${userId.id}/cards/${cardId.id}/${cardType.type}/status"
        val body = UpdateCardStatusRequestBody(cardStatus.toNetwork())
        val response = client.safePut(url, body, UpdateCardStatusRequestBody.serializer())
        // Only status 200 counts as success, so any other code, including other 2xx values, takes
        // the error branch.
        return if (response.status.value == 200) {
            // A body that fails to decode still yields GenericError, and the underlying throwable
            // is dropped here.
            response.deserialize(UpdateCardStatusResponse.serializer()).mapLeft {
                UpdateCardStatusFailure.GenericError
            }.map {
                UpdatedCardStatusData(
                    cardDisplay = it.data.display.toDomain(),
                    availableCardActions = it.data.availableCardActions.toDomain()
                )
            }
        } else {
            // The handler is called only for its side effects; its return value is ignored, and
            // the result is GenericError whatever the status was.
            defaultApiErrorHandler.handleHttpResponse(response)
            UpdateCardStatusFailure.GenericError.left()
        }
    }

    override suspend fun updateAdvancedCardRules(
        userId: UserId,
        cardId: CardId,
        advancedCardRules: AdvancedCardRules
    ): Either<UpdateAdvancedCardRulesFailure, UpdatedAdvancedCardRulesData> {
        val url =
            "v3/users/${userId.id}/cards/${cardId.id}/${advancedCardRules.cardType.type}/advanced/configuration"
        // The options are mapped first and then turned into sets, so two domain options that map
        // to the same network value are sent once.
        val body = UpdateAdvancedCardRulesRequestBody(
            selectedNotifyDeliveryOptions = advancedCardRules.selectedNotifyDeliveryOptions.map { it.toNetwork() }
                .toSet(),
            selectedBlockDeliveryOptions = advancedCardRules.selectedBlockDeliveryOptions.map { it.toNetwork() }
                .toSet(),
            configurations = advancedCardRules.configurations.toNetwork()
        )
        val response = client.safePut(url, body, UpdateAdvancedCardRulesRequestBody.serializer())
        // The same 200-only rule as in updateCardStatus applies here.
        return if (response.status.value == 200) {
            response.deserialize(UpdateAdvanceCardRulesResponse.serializer()).mapLeft {
                UpdateAdvancedCardRulesFailure.GenericError
            }.map {
                // The last argument is true whenever the response's failures field is non-null,
                // whatever that field holds.
                UpdatedAdvancedCardRulesData(
                    it.data.toDomain(),
                    it.data.display.toDomain(),
                    it.failures != null
                )
            }
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            UpdateAdvancedCardRulesFailure.GenericError.left()
        }
    }

    /**
     * Returns each card's advanced rules paired with its display, in the order the server lists
     * them.
     */
    override suspend fun getAdvancedCardRules(userId: UserId): Either<GetAdvancedCardRulesFailure, List<Pair<AdvancedCardRules, CardDisplay>>> {
        // Only this path is built here; ApiServiceVariables.welnemexUrl is prepended before the
        // request.
        val url = "v3/users/${userId.id}/cards/advanced/configuration"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        // A thrown exception is wrapped in NetworkFailureHttpResponse, so a request error goes
        // through the same status check and error handler instead of propagating.
        val response: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + url)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }
        return if (response.status.value == 200) {
            response.deserialize(GetAdvancedCardRulesResponse.serializer())
                .mapLeft { GetAdvancedCardRulesFailure.GenericError }
                .map {
                    // Each entry is converted twice: once to rules, and once from its display
                    // field to the card display.
                    it.data.map { networkAdvancedCardRules ->
                        networkAdvancedCardRules.toDomain() to networkAdvancedCardRules.display.toDomain()
                    }
                }
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            GetAdvancedCardRulesFailure.GenericError.left()
        }
    }

    /**
     * Returns each mappable card with its travel notice, or null when the card has none.
     */
    override suspend fun getCards(userId: UserId): Either<GetCardsFailure, List<Pair<Card, TravelNotice?>>> {
        val url = "v3/users/${userId.id}/cards"
        val welnemexUrl = ApiServiceVariables.welnemexUrl
        val response: HttpResponse = try {
            client.get<HttpResponse>(welnemexUrl + url)
        } catch (e: Exception) {
            NetworkFailureHttpResponse(e)
        }
        return if (response.status.value == 200) {
            response.deserialize(GetCardsResponse.serializer()).mapLeft {
                // Unlike the other methods, this failure keeps a reason derived from the decoding
                // throwable.
                GetCardsFailure.GenericError(it.failureReason())
            }.map {
                it.data.mapNotNull { networkCard ->
                    // Cards that cannot be mapped to the domain model are skipped
                    networkCard.toDomain()?.let { card ->
                        card to (networkCard.travelNotice?.toDomain(networkCard.id))
                    }
                }
            }
        } else {
            defaultApiErrorHandler.handleHttpResponse(response)
            // The failure reason here comes from the response rather than from an exception.
            GetCardsFailure.GenericError(response.failureReason()).left()
        }

    }

    // Reads the body as JSON with the shared configuration, logging any decoding failure
    private suspend fun <T> HttpResponse.deserialize(serializer: KSerializer<T>): Either<Throwable, T> {
        val json = WelnemexJsonBuilder.sharedJson
        // Any exception from reading, parsing or decoding is caught into a Left rather than
        // thrown.
        val result = Either.catch {
            // The text is first parsed to a JsonElement and then decoded with the given
            // serializer.
            json.decodeFromJsonElement(serializer, json.parseToJsonElement(readText()))
        }
        // The error is logged before returning, so callers that collapse the Left into
        // GenericError still leave a trace of the cause.
        logDeserializationErrorIfAny(result)
        return result
    }
}
