/*
 * Fetches the current Zelle disclosure for a user and records its acceptance, using two calls on
 * ZelleEnrollmentApi run through callService. The fetched body becomes a Disclosure with a typed
 * DisclosureId, which is the type acceptDisclosure takes back.
 */
package com.welnemex.zelle.core.enrollment.network

import com.welnemex.zelle.core.common.model.UserId
import com.welnemex.zelle.core.common.network.callService
import com.welnemex.zelle.core.enrollment.model.Disclosure
import com.welnemex.zelle.core.enrollment.model.DisclosureId
import com.welnemex.zelle.core.enrollment.model.result.AcceptDisclosureResult
import com.welnemex.zelle.core.enrollment.model.result.GetDisclosureResult
import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class ZelleEnrollmentService(retrofit: Retrofit) {
    private val api = retrofit.create(ZelleEnrollmentApi::class.java)

    /** The latest disclosure, and whether this user accepted it. */
    suspend fun getDisclosure(userId: UserId): GetDisclosureResult =
        callService(
            GetDisclosureResult.Error,
            GetDisclosureResult.HandledError,
            call = { api.getDisclosure(userId.value) },
        ) { body -> GetDisclosureResult.Success(Disclosure(DisclosureId(body.id), body.text, body.accepted)) }

    /**
     * Posts with no body and ignores the response body, so any 2xx answer is Success. Local
     * enrollment state is not changed here.
     */
    suspend fun acceptDisclosure(userId: UserId, disclosureId: DisclosureId): AcceptDisclosureResult =
        callService(
            AcceptDisclosureResult.Error,
            AcceptDisclosureResult.HandledError,
            call = { api.acceptDisclosure(userId.value, disclosureId.value) },
        ) { AcceptDisclosureResult.Success }
}

internal interface ZelleEnrollmentApi {
    @GET("zelle/users/{userId}/disclosure")
    suspend fun getDisclosure(@Path("userId") userId: String): Response<NetworkDisclosure>

    @POST("zelle/users/{userId}/disclosure/{disclosureId}/accept")
    suspend fun acceptDisclosure(@Path("userId") userId: String, @Path("disclosureId") disclosureId: String): Response<Unit>
}

/**
 * A missing accepted key decodes as false, so the disclosure then counts as not yet accepted.
 */
@Serializable
internal data class NetworkDisclosure(val id: String, val text: String, val accepted: Boolean = false)
