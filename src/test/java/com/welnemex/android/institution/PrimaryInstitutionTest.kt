/*
 * Syncs the primary institution from the stub's server into an in-memory
 * InstitutionLocalDataSource, then checks the use cases and view model that read it. sync()
 * fetches through SyncApi for the stub's user and stores the result with
 * UpdatePrimaryInstitutionUseCase. local is shared by every use case within a test, so a write
 * made through one is what the others read. The landing-page view model dispatches ui work to
 * Dispatchers.Main, so that test drains the main looper through idleUntil.
 */
package com.welnemex.android.institution

import android.os.Looper
import arrow.core.Either
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.navigation.InstitutionDestinations
import com.welnemex.android.institution.network.InstitutionApi
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.presentation.AddAccountLandingPageViewModel
import com.welnemex.android.institution.presentation.RenderableAddAccountItemType
import com.welnemex.android.institution.usecase.GetInstitutionLocationsEvent
import com.welnemex.android.institution.usecase.GetInstitutionLocationsUseCase
import com.welnemex.android.institution.usecase.GetPrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObserveNullablePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.UpdatePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.KtorInstitutionLinkNetworkService
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The primary institution as the server syncs it, kept for every other area, and what rests on it:
 * the add-account landing page and the branches and ATMs nearby.
 */
@RunWith(RobolectricTestRunner::class)
class PrimaryInstitutionTest {
    private val stub = SignedInStubServer()

    /** Keeps the primary institution in memory, as the database part's data source keeps it on disk. */
    private val local = object : InstitutionLocalDataSource {
        // MutableStateFlow holds only the latest value and skips updates equal to it; a new
        // collector gets the current value at once.
        val primary = MutableStateFlow<PrimaryInstitution?>(null)
        val others = MutableStateFlow<List<Institution>>(emptyList())
        // On a null primary this does nothing. Otherwise it keeps every other field and replaces
        // only the id.
        override fun changePrimaryInstitutionId(id: InstitutionId) { primary.value = primary.value?.copy(id = id) }
        override suspend fun getPrimaryInstitution() = primary.value
        override suspend fun getInstitution(id: InstitutionId) = others.value.firstOrNull { it.id == id }
        override fun observePrimaryInstitution() = primary
        override fun observeInstitutions() = others
        // Emits Unit for each distinct primary value, starting with the current one; changes to
        // others are not reported.
        override fun observeContentChanges() = primary.map { }
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) { primary.value = primaryInstitution }
        // Replaces by id: the old entry is dropped and the new one appended, so an update also
        // moves it last. For example, [A, B] updated with A' becomes [B, A'].
        override suspend fun updateInstitution(institution: Institution) { others.value = others.value.filter { it.id != institution.id } + institution }
        // An id not in the list leaves it unchanged.
        override suspend fun deleteInstitutionById(id: InstitutionId) { others.value = others.value.filter { it.id != id } }
    }

    @After
    fun tearDown() = stub.stop()

    /**
     * await() blocks inside runBlocking. The response body is read as PrimaryInstitutionResult,
     * and only its institution is stored, replacing any primary already held.
     */
    private fun sync() = runBlocking {
        val response = stub.retrofit(SyncApi).create(SyncApi::class.java).getPrimaryInstitution(stub.welnemexId, "inst-1", null).await()
        UpdatePrimaryInstitutionUseCase(local)(response.body(PrimaryInstitutionResult::class.java).institution)
    }

    @Test
    fun theSyncedInstitutionReachesOtherAreasWithItsAbilitiesAndLinks() = runBlocking {
        // Before any sync, the nullable observer emits null and the requiring use case throws;
        // runCatching turns that throw into a failure.
        assertNull(ObserveNullablePrimaryInstitutionUseCase(local).observe().first())
        assertTrue(runCatching { RequirePrimaryInstitutionUseCase(local).run() }.isFailure)

        sync()

        val institution = ObservePrimaryInstitutionUseCase(local).observe().first()
        assertEquals("Riverbend Credit Union", institution.name)
        assertTrue(institution.abilities.externalAccountsEnabled && institution.abilities.schedulableTransfers)
        assertEquals(listOf(InstitutionLinkType.ACCOUNT_OPENING, InstitutionLinkType.POWER_SKIP_PAYMENT, InstitutionLinkType.CHECK_REORDERING_BY_ACCOUNT, InstitutionLinkType.CREDIT_CARD_FEATURES), institution.institutionLinks.map { it.type })
        // The one-shot getter and the observer both read local.primary, so they give equal values.
        assertEquals(institution, GetPrimaryInstitutionUseCase(local)())
    }

    @Test
    fun theLandingPageOffersTheInstitutionsWaysToAddAnAccountAndOpensALinkAtItsSignOnAddress() {
        sync()
        val currentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
            override suspend fun getUser() = UserVo(stub.welnemexId)
            override fun observeUser() = flowOf(UserVo(stub.welnemexId))
            override suspend fun updateUser(user: UserVo) = Unit
        })
        // Its ui dispatcher is Dispatchers.Main, which under Robolectric runs only when the main
        // looper is drained.
        val viewModel = AddAccountLandingPageViewModel.Factory(
            ObservePrimaryInstitutionUseCase(local),
            GetInstitutionLinkUrlUseCase(currentUser, KtorInstitutionLinkNetworkService(stub.ktor(), stub.errorHandler)),
            // The screen's updates land on the main thread, as in the app.
            object : DispatcherProvider {
                override val io = Dispatchers.IO
                override val ui = Dispatchers.Main
            },
        ).create().create(AddAccountLandingPageViewModel::class.java)
        // The items appear only once the main looper has run the work sent to Dispatchers.Main.
        idleUntil { viewModel.viewState.value.items.isNotEmpty() }

        // Order matters. Only the first of the institution's synced links is expected as a row,
        // and it comes before the connect and switch-user rows.
        val types = viewModel.viewState.value.items.map { it.type }
        assertEquals(
            listOf(
                RenderableAddAccountItemType.InstitutionLinkRow(local.primary.value!!.institutionLinks.first()),
                RenderableAddAccountItemType.ConnectAnInstitution,
                RenderableAddAccountItemType.SwitchUser,
            ),
            types,
        )

        // The click goes through GetInstitutionLinkUrlUseCase on the stub's Ktor client, so the
        // test waits for navigation to be set instead of reading it at once.
        viewModel.onItemClicked(types.first())
        idleUntil { viewModel.navigation.value != null }

        val direction = (viewModel.navigation.value as NavigationAction_NavDslDirection).value
        assertEquals(InstitutionDestinations.AddAccountLandingPage.toInstitutionLinkTab, direction.actionId)
        val url = (direction.args as CommonDestinations.CustomTab.Args).url
        // The URL is the failure message, so a mismatch shows the address that came back. Only the
        // prefix is fixed, and the token after it varies.
        assertTrue(url, url.startsWith("https://links.example.com/open-checking?user=u-1001&token="))
        // The progress dialog must be off again once the link has gone to navigation.
        assertEquals(false, viewModel.viewState.value.showProgressDialog)
    }

    @Test
    fun branchesAndAtmsWithinTheRadiusComeNearestFirst() = runBlocking {
        sync()
        val locations = GetInstitutionLocationsUseCase(
            stub.retrofit(InstitutionApi).create(InstitutionApi::class.java),
            RequirePrimaryInstitutionUseCase(local),
            stub.errorHandler,
            stub.dispatchers,
        ).run(GetInstitutionLocationsEvent(39.8017, -89.6436, 10))

        val found = (locations as Either.Right).value
        // Both lists are checked in order, nearest first as the test name says, with branches and
        // ATMs returned as separate lists.
        assertEquals(listOf("Riverbend Main Office", "Riverbend Westside"), found.branches.map { it.name })
        assertEquals(listOf("Capitol Square ATM"), found.atms.map { it.name })
        // The id returned is the one that sync() requested.
        assertEquals(InstitutionId("inst-1"), found.id)
    }

    /**
     * Polls every 20 ms for at most 10 s, draining the main looper each time. On timeout it
     * returns quietly, leaving the next assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
