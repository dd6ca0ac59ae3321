package com.welnemex.zelle.core.contact.network

import com.welnemex.zelle.core.common.model.UserId
import com.welnemex.zelle.core.common.network.NetworkToken
import com.welnemex.zelle.core.common.network.callService
import com.welnemex.zelle.core.common.network.toDomain
import com.welnemex.zelle.core.common.network.toNetwork
import com.welnemex.zelle.core.contact.model.Contact
import com.welnemex.zelle.core.token.model.Token
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The user's saved recipients on the server.
 */
class ZelleContactService(retrofit: Retrofit) {
    /**
     * A Retrofit proxy made once per service; its calls use whatever converters the given Retrofit
     * holds.
     */
    private val api = retrofit.create(ZelleContactApi::class.java)

    /** The saved recipients whose token is one of [tokens]. */
    suspend fun searchZelleContacts(userId: UserId, tokens: List<Token>): SearchZelleContactsResult =
        callService(
            SearchZelleContactsResult.Error,
            SearchZelleContactsResult.HandledError,
            call = { api.searchContacts(userId.value, NetworkContactSearch(tokens.map { it.toNetwork() })) },
        ) { body -> SearchZelleContactsResult.Success(body.contacts.map { it.toDomain() }) }

    /** All the saved recipients. */
    suspend fun getZelleContacts(userId: UserId): SearchZelleContactsResult =
        callService(
            SearchZelleContactsResult.Error,
            SearchZelleContactsResult.HandledError,
            call = { api.getContacts(userId.value) },
        ) { body -> SearchZelleContactsResult.Success(body.contacts.map { it.toDomain() }) }

    /**
     * Returns the contact as the server stored it, which may carry enrolled names and a delivery
     * estimate the caller did not send.
     */
    suspend fun addContact(userId: UserId, token: Token, firstName: String, lastName: String): AddContactResult =
        callService(
            AddContactResult.Error,
            AddContactResult.HandledError,
            call = { api.addContact(userId.value, NetworkNewContact(token.toNetwork(), firstName, lastName)) },
        ) { body -> AddContactResult.Success(body.toDomain()) }

    /**
     * Sends only the token's value in the path, not its type, and ignores the response body, so
     * any 2xx answer counts as Success.
     */
    suspend fun deleteContact(userId: UserId, token: Token): DeleteContactResult =
        callService(
            DeleteContactResult.Error,
            DeleteContactResult.HandledError,
            call = { api.deleteContact(userId.value, token.value) },
        ) { DeleteContactResult.Success }
}

/**
 * Also returned by getZelleContacts; an empty contacts list is still Success.
 */
sealed class SearchZelleContactsResult {
    data class Success(val contacts: List<Contact>) : SearchZelleContactsResult()

    object Error : SearchZelleContactsResult()

    object HandledError : SearchZelleContactsResult()
}

sealed class AddContactResult {
    data class Success(val contact: Contact) : AddContactResult()

    object Error : AddContactResult()

    object HandledError : AddContactResult()
}

sealed class DeleteContactResult {
    object Success : DeleteContactResult()

    object Error : DeleteContactResult()

    object HandledError : DeleteContactResult()
}

/**
 * Paths are relative to the Retrofit base URL, and the {userId} and {token} placeholders are
 * filled from the annotated parameters, percent-encoded by Retrofit.
 */
internal interface ZelleContactApi {
    @POST("zelle/users/{userId}/contacts/search")
    suspend fun searchContacts(@Path("userId") userId: String, @Body body: NetworkContactSearch): Response<NetworkContacts>

    @GET("zelle/users/{userId}/contacts")
    suspend fun getContacts(@Path("userId") userId: String): Response<NetworkContacts>

    @POST("zelle/users/{userId}/contacts")
    suspend fun addContact(@Path("userId") userId: String, @Body body: NetworkNewContact): Response<NetworkContact>

    @DELETE("zelle/users/{userId}/contacts/{token}")
    suspend fun deleteContact(@Path("userId") userId: String, @Path("token") token: String): Response<Unit>
}

/**
 * Request body for a search: the tokens to look up, each sent as its value and type name.
 */
@Serializable
internal data class NetworkContactSearch(val tokens: List<NetworkToken>)

@Serializable
internal data class NetworkNewContact(val token: NetworkToken, val firstName: String, val lastName: String)

/**
 * The contacts key has no default, so a body without it fails to decode.
 */
@Serializable
internal data class NetworkContacts(val contacts: List<NetworkContact>)

/**
 * The optional fields default to null when absent, while firstName, lastName and token must be
 * present.
 */
@Serializable
internal data class NetworkContact(
    val firstName: String,
    val lastName: String,
    val token: NetworkToken,
    val avatarUrl: String? = null,
    val deliveryEstimate: String? = null,
    val enrolledFirstName: String? = null,
    val enrolledLastName: String? = null,
)

/**
 * Copies every field across and converts the token, so an unknown token type arrives as EMAIL.
 */
internal fun NetworkContact.toDomain(): Contact =
    Contact(firstName, lastName, token.toDomain(), avatarUrl, deliveryEstimate, enrolledFirstName, enrolledLastName)
