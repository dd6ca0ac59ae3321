package com.welnemex.android.organization.network

import arrow.core.Either
import arrow.core.left
import arrow.core.nonFatalOrThrow
import arrow.core.right
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.organization.model.OrganizationAccount
import com.welnemex.android.organization.model.OrganizationEntitlement
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.model.OrganizationUser
import com.welnemex.android.user.model.OrganizationId
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.serialization.KSerializer
import unnamed.NetworkFailureHttpResponse
import unnamed.logDeserializationErrorIfAny

/**
 * Reads the organization administration resources over HTTP; every failure comes back as a Left.
 */
class KtorOrganizationNetworkService(
    private val client: HttpClient,
    private val defaultApiErrorHandler: DefaultApiErrorHandler,
) : OrganizationNetworkService {

    override suspend fun getOrganizationSummary(organizationId: OrganizationId): Either<Failure, OrganizationSummary> =
        get("organizations/${organizationId.id}/summary", NetworkOrganizationSummary.serializer())
            .map { it.toDomain() }

    override suspend fun getOrganizationUsers(organizationId: OrganizationId): Either<Failure, List<OrganizationUser>> =
        get("organizations/${organizationId.id}/users", NetworkOrganizationUsers.serializer())
            .map { result -> result.users.map { it.toDomain() } }

    override suspend fun getOrganizationUserAccounts(
        organizationId: OrganizationId,
        userId: String,
    ): Either<Failure, List<OrganizationAccount>> =
        get("organizations/${organizationId.id}/users/$userId/accounts", NetworkOrganizationAccounts.serializer())
            .map { result -> result.accounts.map { it.toDomain() } }

    override suspend fun getOrganizationUserEntitlements(
        organizationId: OrganizationId,
        userId: String,
    ): Either<Failure, List<OrganizationEntitlement>> =
        get("organizations/${organizationId.id}/users/$userId/entitlements", NetworkOrganizationEntitlements.serializer())
            .map { result -> result.entitlements.map { it.toDomain() } }

    override suspend fun getOrganizationUserAccountEntitlements(
        organizationId: OrganizationId,
        userId: String,
        accountId: String,
    ): Either<Failure, List<OrganizationEntitlement>> =
        get(
            "organizations/${organizationId.id}/users/$userId/accounts/$accountId/entitlements",
            NetworkOrganizationEntitlements.serializer(),
        ).map { result -> result.entitlements.map { it.toDomain() } }

    /**
     * The result is Right only for status 200 with a body that decodes with serializer.
     */
    private suspend fun <T> get(path: String, serializer: KSerializer<T>): Either<Failure, T> {
        val response: HttpResponse =
            try {
                client.get<HttpResponse>(ApiServiceVariables.welnemexUrl + path)
            } catch (e: Exception) {
                // Only Exception is caught, so Errors still propagate; a caught request error
                // becomes a response and passes through the same status switch below.
                NetworkFailureHttpResponse(e)
            }
        // Only 200 counts as success; a 201 or 204 falls to the else branch and gives
        // GenericError.
        return when (response.status.value) {
            200 -> {
                val json = WelnemexJsonBuilder.sharedJson
                val decoded: Either<Throwable, T> =
                    try {
                        // readText runs inside the try, so a failed body read also becomes Left.
                        json.decodeFromString(serializer, response.readText()).right()
                    } catch (e: Throwable) {
                        // nonFatalOrThrow rethrows fatal throwables, such as coroutine
                        // cancellation or VirtualMachineError, instead of wrapping them.
                        e.nonFatalOrThrow().left()
                    }
                // Logged before mapLeft, while the Throwable is still present; afterwards only
                // GenericError is left.
                logDeserializationErrorIfAny(decoded)
                decoded.mapLeft { Failure.GenericError }
            }
            403 -> {
                // The handler sees the response before the Left is returned; its result is not
                // used.
                defaultApiErrorHandler.handleHttpResponse(response)
                Failure.Forbidden.left()
            }
            else -> {
                defaultApiErrorHandler.handleHttpResponse(response)
                // Every non-200 status other than 403, such as 401 or 500, ends here.
                Failure.GenericError.left()
            }
        }
    }
}
