/*
 * Sends the current user's profile reads and updates to per-user endpoints under users/{id}/
 * through a Ktor HttpClient, and turns each HTTP status into a typed result. Every call runs
 * inside `request`, which reports any thrown exception to the error handler and yields null. `put`
 * adds JSON encoding with the shared Json instance. `toUpdateOutcome` classifies status codes in
 * one place: the update methods translate its enum into their own result types, and
 * `toProfileError` folds it into UserProfileError. Bodies of 403 and 503 responses are decoded to
 * pick out the high-risk and maintenance cases, and unclassified statuses reach the error handler
 * through `failure`.
 */
package com.welnemex.android.user

import arrow.core.Either
import arrow.core.NonEmptyList
import arrow.core.left
import arrow.core.right
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.user.model.Address
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.network.UpdateUserAddressResult
import com.welnemex.android.user.network.UpdateUserEmailResult
import com.welnemex.android.user.network.UpdateUserPhoneResult
import com.welnemex.android.user.network.UserProfileError
import com.welnemex.android.user.network.UserProfileNetworkService
import com.welnemex.android.user.network.UserProfileSuccess
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.get
import io.ktor.client.request.put
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import java.io.File
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Profile calls of the current user over the shared Ktor client. Every path is relative to
 * welnemexUrl; a request that fails to reach the server counts as a generic failure.
 */
class KtorUserProfileNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : UserProfileNetworkService {

    /**
     * Each of these ends as a Left: a null response, a non-200 status, an undecodable body or an
     * empty list. So a Right always holds at least one number.
     */
    override suspend fun getUserPhoneNumbers(userId: UserId): Either<UserProfileError, NonEmptyList<UserPhoneNumber>> {
        val response = request { client.get<HttpResponse>(url(userId, "phones")) }
            ?: return UserProfileError.GenericFailure.left()
        // Only 200 is accepted here. A 204 or 202 goes to toProfileError, whose else branch turns
        // SUCCESS and PENDING into GenericFailure.
        if (response.status.value != 200) return response.toProfileError().left()
        // fold is inline, so the `return` in its left lambda leaves getUserPhoneNumbers directly
        // when the body is not valid JSON or lacks phoneNumbers.
        val phones = Either.catch { decode(response, NetworkUserPhoneNumbers.serializer()) }
            .fold({ return UserProfileError.GenericFailure.left() }, { it.phoneNumbers })
        // fromList yields None for an empty list, so a body of {"phoneNumbers": []} becomes
        // GenericFailure rather than an empty Right.
        return NonEmptyList.fromList(phones.map { UserPhoneNumber(it.label, it.phoneNumber) })
            .fold({ UserProfileError.GenericFailure.left() }, { it.right() })
    }

    override suspend fun updateIndividualUserProfile(
        userId: UserId,
        email: String,
        firstName: String,
        middleName: String?,
        lastName: String,
        phoneNumber: String,
        address: Address?,
    ): Either<UserProfileError, UserProfileSuccess> {
        // A null middleName or address stays null in the body; a given address is copied field by
        // field into NetworkAddress.
        val body = NetworkUserProfile(email, firstName, middleName, lastName, phoneNumber, address?.toNetwork())
        val response = put(url(userId, "profile"), body, NetworkUserProfile.serializer())
            ?: return UserProfileError.GenericFailure.left()
        // Only 204 counts as success. For example, a 202 classifies as PENDING, which
        // toProfileError folds into GenericFailure.
        return if (response.status.value == 204) UserProfileSuccess.right() else response.toProfileError().left()
    }

    override suspend fun updateUserEmail(userId: UserId, email: String): UpdateUserEmailResult {
        // put returns null when the request threw; toUpdateOutcome accepts the nullable response
        // and classifies null as FAILURE.
        val response = put(url(userId, "email"), NetworkEmail(email), NetworkEmail.serializer())
        return when (response.toUpdateOutcome()) {
            UpdateOutcome.SUCCESS -> UpdateUserEmailResult.Success
            UpdateOutcome.PENDING -> UpdateUserEmailResult.PendingSuccess
            UpdateOutcome.HIGH_RISK -> UpdateUserEmailResult.NeedsHighRiskAuth
            UpdateOutcome.MAINTENANCE -> UpdateUserEmailResult.MaintenanceModeFailure
            // The email result type has no conflict case, so a 409 is reported as GenericFailure
            // here.
            UpdateOutcome.CONFLICT, UpdateOutcome.FAILURE -> UpdateUserEmailResult.GenericFailure
        }
    }

    override suspend fun updateUserAddress(
        userId: UserId,
        address: Address,
        note: String,
        conversationsBackupEnabled: Boolean,
    ): UpdateUserAddressResult {
        val body = NetworkAddressUpdate(address.toNetwork(), note, conversationsBackupEnabled)
        val response = put(url(userId, "address"), body, NetworkAddressUpdate.serializer())
        return when (response.toUpdateOutcome()) {
            UpdateOutcome.SUCCESS -> UpdateUserAddressResult.Success
            UpdateOutcome.PENDING -> UpdateUserAddressResult.PendingSuccess
            UpdateOutcome.HIGH_RISK -> UpdateUserAddressResult.NeedsHighRiskAuth
            UpdateOutcome.MAINTENANCE -> UpdateUserAddressResult.MaintenanceModeFailure
            // Only the address update gives a 409 its own result; the email and phone updates fold
            // it into GenericFailure.
            UpdateOutcome.CONFLICT -> UpdateUserAddressResult.SubmitViaConversationsInstead
            UpdateOutcome.FAILURE -> UpdateUserAddressResult.GenericFailure
        }
    }

    override suspend fun updateUserPhoneNumbers(userId: UserId, phoneNumbers: List<UserPhoneNumber>): UpdateUserPhoneResult {
        // Labels and numbers are copied as they are, and an empty input list is sent as an empty
        // phoneNumbers list.
        val body = NetworkUserPhoneNumbers(phoneNumbers.map { NetworkUserPhoneNumber(it.label, it.phoneNumber) })
        val response = put(url(userId, "phones"), body, NetworkUserPhoneNumbers.serializer())
        return when (response.toUpdateOutcome()) {
            UpdateOutcome.SUCCESS -> UpdateUserPhoneResult.Success
            UpdateOutcome.PENDING -> UpdateUserPhoneResult.PendingSuccess
            UpdateOutcome.HIGH_RISK -> UpdateUserPhoneResult.NeedsHighRiskAuth
            UpdateOutcome.MAINTENANCE -> UpdateUserPhoneResult.MaintenanceModeFailure
            UpdateOutcome.CONFLICT, UpdateOutcome.FAILURE -> UpdateUserPhoneResult.GenericFailure
        }
    }

    override suspend fun updateUserProfilePhoto(userId: UserId, photo: File): Either<UserProfileError, UserProfileSuccess> {
        // Sends one multipart part named photo that holds the whole file read into memory. The
        // read happens inside request, so an IO error while reading the file is also reported and
        // returns GenericFailure.
        val response = request {
            // submitFormWithBinaryData sends a POST by default; the trailing block switches the
            // method to PUT.
            client.submitFormWithBinaryData<HttpResponse>(
                url = url(userId, "profile/photo"),
                formData = formData {
                    append(
                        "photo",
                        photo.readBytes(),
                        Headers.build {
                            // The part is always labelled image/jpeg, whatever the file's actual
                            // format.
                            append(HttpHeaders.ContentType, "image/jpeg")
                            append(HttpHeaders.ContentDisposition, "filename=${photo.name}")
                        },
                    )
                },
            ) { method = HttpMethod.Put }
        } ?: return UserProfileError.GenericFailure.left()
        // Same rule as the profile update: 204 is success, and every other status goes through
        // toProfileError.
        return if (response.status.value == 204) UserProfileSuccess.right() else response.toProfileError().left()
    }

    /**
     * Joins the base URL directly to users/, so welnemexUrl must end with a slash. For id abc and
     * path phones the result is <welnemexUrl>users/abc/phones.
     */
    private fun url(userId: UserId, path: String) = "${ApiServiceVariables.welnemexUrl}users/${userId.id}/$path"

    /**
     * Catches any Exception from the call, hands it to the error handler and returns null, which
     * every caller treats as a generic failure.
     */
    private suspend fun request(call: suspend () -> HttpResponse): HttpResponse? =
        try {
            call()
        } catch (e: Exception) {
            defaultApiErrorHandler.handleError(e)
            null
        }

    /**
     * Encodes the body with the given serializer into a JSON string and sends it as the PUT body
     * with an application/json content type.
     */
    private suspend fun <T> put(url: String, body: T, serializer: KSerializer<T>): HttpResponse? = request {
        client.put<HttpResponse>(url) {
            contentType(ContentType.Application.Json)
            this.body = WelnemexJsonBuilder.sharedJson.encodeToString(serializer, body)
        }
    }

    /**
     * Reads the whole body as text and decodes it. Malformed or mismatched JSON throws, which is
     * why callers wrap it in Either.catch.
     */
    private suspend fun <T> decode(response: HttpResponse, serializer: KSerializer<T>): T =
        WelnemexJsonBuilder.sharedJson.decodeFromString(serializer, response.readText())

    /**
     * Maps null to FAILURE, 204 to SUCCESS, 202 to PENDING, 401 to HIGH_RISK and 409 to CONFLICT.
     * A 403 is HIGH_RISK only when its body's reason is NeedHighRiskAuth, and a 503 is MAINTENANCE
     * only when its type is memoMode. Anything else, 200 included, goes to failure(). Example: a
     * 403 whose reason is "other" yields FAILURE and is reported to the error handler.
     */
    private suspend fun HttpResponse?.toUpdateOutcome(): UpdateOutcome = when (this?.status?.value) {
        null -> UpdateOutcome.FAILURE
        204 -> UpdateOutcome.SUCCESS
        202 -> UpdateOutcome.PENDING
        401 -> UpdateOutcome.HIGH_RISK
        409 -> UpdateOutcome.CONFLICT
        403 -> if (reason() == "NeedHighRiskAuth") UpdateOutcome.HIGH_RISK else failure()
        503 -> if (serviceUnavailableType() == "memoMode") UpdateOutcome.MAINTENANCE else failure()
        else -> failure()
    }

    /**
     * Serves the Either-returning calls. HIGH_RISK and MAINTENANCE keep their meaning, while
     * SUCCESS, PENDING, CONFLICT and FAILURE all become GenericFailure.
     */
    private suspend fun HttpResponse.toProfileError(): UserProfileError = when (toUpdateOutcome()) {
        UpdateOutcome.HIGH_RISK -> UserProfileError.NeedsHighRiskAuth
        UpdateOutcome.MAINTENANCE -> UserProfileError.MaintenanceMode
        else -> UserProfileError.GenericFailure
    }

    /**
     * Reports the response to the error handler before returning FAILURE, so from here only
     * statuses that match no known case reach the handler.
     */
    private suspend fun HttpResponse.failure(): UpdateOutcome {
        defaultApiErrorHandler.handleHttpResponse(this)
        return UpdateOutcome.FAILURE
    }

    /**
     * Returns null when the body is not JSON of the expected shape, which sends such a 403 to
     * failure().
     */
    private suspend fun HttpResponse.reason(): String? =
        Either.catch { decode(this, NetworkReason.serializer()).reason }.orNull()

    /**
     * Same as reason() but for 503 bodies: a body that fails to decode yields null and so FAILURE.
     */
    private suspend fun HttpResponse.serviceUnavailableType(): String? =
        Either.catch { decode(this, ServiceUnavailableResponse.serializer()).type }.orNull()

    /**
     * Shared classification of responses; each public method maps it onto its own result type.
     */
    private enum class UpdateOutcome { SUCCESS, PENDING, HIGH_RISK, MAINTENANCE, CONFLICT, FAILURE }
}

/**
 * JSON form of an address; every field defaults to null.
 */
@Serializable
internal data class NetworkAddress(
    val streetAddress1: String? = null,
    val streetAddress2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val zip: String? = null,
)

/**
 * Copies the five address fields one to one.
 */
internal fun Address.toNetwork() = NetworkAddress(streetAddress1, streetAddress2, city, state, zip)

@Serializable
internal data class NetworkUserProfile(
    val email: String,
    val firstName: String,
    val middleName: String? = null,
    val lastName: String,
    val phoneNumber: String,
    val address: NetworkAddress? = null,
)

@Serializable
internal data class NetworkEmail(val email: String)

@Serializable
internal data class NetworkAddressUpdate(
    val address: NetworkAddress,
    val note: String,
    val conversationsBackupEnabled: Boolean,
)

/**
 * The label may be absent; only the number is required when decoding.
 */
@Serializable
internal data class NetworkUserPhoneNumber(val label: String? = null, val phoneNumber: String)

/**
 * Used both to decode the phones GET response and as the phones PUT body.
 */
@Serializable
internal data class NetworkUserPhoneNumbers(val phoneNumbers: List<NetworkUserPhoneNumber>)

/**
 * Body read from 403 responses to detect the NeedHighRiskAuth reason.
 */
@Serializable
internal data class NetworkReason(val reason: String? = null)
