/*
 * Checks SyncOrganizationSummaryUseCase, which finds the current user through
 * RequireCurrentUserUseCase, fetches that user's organization summary from the Ktor service, and
 * writes it into an in-memory summary source that ObserveOrganizationSummaryUseCase reads back.
 * syncFor builds a new use case for each organization id, but every one of them shares summaries,
 * so successive syncs in a test act on the same stored value.
 */
package com.welnemex.android.organization

import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.network.KtorOrganizationNetworkService
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.organization.usecase.ObserveOrganizationSummaryUseCase
import com.welnemex.android.organization.usecase.SyncOrganizationSummaryUseCase
import com.welnemex.android.user.model.OrganizationId
import com.welnemex.android.user.model.UserOrganization
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The organization summary sync: the signed-in user's organization, read from the server and stored. */
class OrganizationSummarySyncTest {
    private val stub = SignedInStubServer()
    private val service = KtorOrganizationNetworkService(stub.ktor(), stub.errorHandler)

    private val summaries = object : OrganizationSummaryLocalDataSource {
        // This is a single slot: each set overwrites it, and get or observe for another id gives
        // null.
        val stored = MutableStateFlow<OrganizationSummary?>(null)
        override suspend fun getOrganizationSummary(organizationId: OrganizationId) = stored.value?.takeIf { it.id == organizationId }
        override suspend fun setOrganizationSummary(organizationSummary: OrganizationSummary) { stored.value = organizationSummary }
        override fun observeOrganizationSummary(organizationId: OrganizationId) = stored.map { it?.takeIf { summary -> summary.id == organizationId } }
    }

    /**
     * A null organizationId yields a user with no organization; the organization is the only thing
     * that differs between users.
     */
    private fun syncFor(organizationId: String?) = SyncOrganizationSummaryUseCase(
        service,
        summaries,
        RequireCurrentUserUseCase(object : UserLocalDataSource {
            val user = UserVo(stub.welnemexId, organization = organizationId?.let { UserOrganization(OrganizationId(it)) })
            override suspend fun getUser() = user
            override fun observeUser() = flowOf(user)
            // Updates are ignored, so the user stays exactly as built.
            override suspend fun updateUser(user: UserVo) = Unit
        }),
    )

    @After
    fun tearDown() = stub.stop()

    @Test
    fun theUsersOrganizationIsStoredAndShowsInTheOverview() = runBlocking {
        // Success here means the server's summary was written into summaries, which is read back
        // below.
        assertEquals(SyncOrganizationSummaryUseCase.Result.Success, syncFor("org-1").run())

        // first() takes the current stored value through the id filter, and !! fails if nothing
        // for org-1 was stored.
        val summary = ObserveOrganizationSummaryUseCase(summaries).observe(OrganizationId("org-1")).first()!!
        assertEquals("Reyes Landscaping LLC", summary.name)
        assertEquals("Springfield", summary.address?.city)
        assertEquals("217-555-0142", summary.phone)
    }

    @Test
    fun aUserWithoutAnOrganizationHasNothingToSyncAndARefusedSyncKeepsWhatWasStored() = runBlocking {
        // Having no organization counts as Success and stores nothing.
        assertEquals(SyncOrganizationSummaryUseCase.Result.Success, syncFor(null).run())
        assertNull(summaries.stored.value)

        syncFor("org-1").run()
        // A refused org-2 sync reports Failure and does not overwrite the org-1 summary that the
        // previous run stored.
        assertEquals(SyncOrganizationSummaryUseCase.Result.Failure, syncFor("org-2").run())
        assertEquals(OrganizationId("org-1"), summaries.stored.value?.id)
    }
}
