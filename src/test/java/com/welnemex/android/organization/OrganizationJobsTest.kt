/*
 * Checks the organization reads of a signed-in admin by running the organization use cases over
 * KtorOrganizationNetworkService, which talks to a SignedInStubServer through the stub's Ktor
 * client and error handler. Each use case returns an Either, and the tests unwrap Right by
 * casting, so a Left shows up as a ClassCastException rather than an assertion message. The last
 * test calls the service directly so it can compare the Left values themselves. Each test's server
 * is stopped in tearDown.
 */
package com.welnemex.android.organization

import arrow.core.Either
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.organization.network.Failure
import com.welnemex.android.organization.network.KtorOrganizationNetworkService
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserAccountsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUserEntitlementsUseCase
import com.welnemex.android.organization.usecase.GetOrganizationUsersUseCase
import com.welnemex.android.user.model.AdminLevel
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.OrganizationUserStatus
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** An organization admin's reads, through the app's Ktor service, against the stand-in server. */
class OrganizationJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own server, which tearDown
     * releases.
     */
    private val stub = SignedInStubServer()
    private val service = KtorOrganizationNetworkService(stub.ktor(), stub.errorHandler)
    /**
     * The tests treat org-1 as the user's own organization, while org-2 is the one the server
     * answers Forbidden.
     */
    private val organization = OrganizationId("org-1")

    @After
    fun tearDown() = stub.stop()

    @Test
    fun usersComeSortedByLastThenFirstNameWithTheirStatusAndRole() = runBlocking {
        val users = (GetOrganizationUsersUseCase(service, stub.dispatchers).run(organization) as Either.Right).value

        assertEquals(listOf("Brooks", "Nguyen", "Reyes"), users.map { it.lastName })
        // The status and role lists line up by index with the sorted last names: Brooks is LOCKED
        // and VIEWER, Nguyen is PENDING and USER, and Reyes is ACTIVE and ADMIN.
        assertEquals(
            listOf(OrganizationUserStatus.LOCKED, OrganizationUserStatus.PENDING, OrganizationUserStatus.ACTIVE),
            users.map { it.status },
        )
        assertEquals(listOf(AdminLevel.VIEWER, AdminLevel.USER, AdminLevel.ADMIN), users.map { it.adminLevel })
    }

    @Test
    fun aUsersAccountsTellWhichHeMayViewAndEachAccountHasItsOwnPermissions() = runBlocking {
        val accounts = GetOrganizationUserAccountsUseCase(service, stub.dispatchers)
            .run(GetOrganizationUserAccountsUseCase.Params(organization, "ou-2"))
        val onChecking = GetOrganizationUserAccountEntitlementsUseCase(service, stub.dispatchers)
            .run(GetOrganizationUserAccountEntitlementsUseCase.Params(organization, "ou-2", "acc-checking"))
        val organizationWide = GetOrganizationUserEntitlementsUseCase(service, stub.dispatchers)
            .run(GetOrganizationUserEntitlementsUseCase.Params(organization, "ou-2"))

        // associate keys each account by its id, so the map compares access per account whatever
        // the order of the list.
        assertEquals(mapOf("acc-checking" to true, "acc-savings" to false), (accounts as Either.Right).value.associate { it.accountId to it.hasAccess })
        assertEquals(mapOf("View" to true, "Transfer" to false), (onChecking as Either.Right).value.associate { it.name to it.enabled })
        assertEquals(mapOf("Manage users" to false), (organizationWide as Either.Right).value.associate { it.name to it.enabled })
    }

    @Test
    fun anOrganizationTheUserDoesNotBelongToIsForbiddenAndAnUnknownUserIsAnError() = runBlocking {
        assertEquals(Either.Left(Failure.Forbidden), service.getOrganizationUsers(OrganizationId("org-2")))
        assertEquals(Either.Left(Failure.GenericError), service.getOrganizationUserAccounts(organization, "ou-404"))
    }
}
