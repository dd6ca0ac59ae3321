/*
 * Builds the documents routing view model from real use cases. They run over in-memory document
 * settings, a disclosure manager, an SQLite institution-link store and an in-memory primary
 * institution, all filled from the server. Each test first syncs the institution and the document
 * data, then idles the main looper until the view model shows the expected route or dialog.
 * Changing local data after creation, such as accepting the disclosure or enrolling the account,
 * must re-run the routing on the same view model, and the first test checks each such step.
 */
package com.welnemex.android.document

import android.os.Looper
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountsUseCase
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.ui.navigation.NavigationAction_NavDslDirection
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.navigation.DocumentDestinations
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.DocumentDisclosureResult
import com.welnemex.android.document.network.InstitutionDocumentSettingsResult
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.presentation.DocumentRoutingDialogType
import com.welnemex.android.document.presentation.DocumentRoutingViewModel
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.ObserveDocumentSettingsDataUseCase
import com.welnemex.android.document.usecase.ObserveInstitutionDocumentSettingsUseCase
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.network.PrimaryInstitutionResult
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.institution.usecase.UpdatePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.KtorInstitutionLinkNetworkService
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.institutionlink.usecase.ObserveAccountInstitutionLinksUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.usecase.SyncDocumentAccountSettings
import com.welnemex.android.sync.usecase.SyncResult
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.stub.server.with
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The documents entry routing, built as DocumentDi builds it, on data synced from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DocumentRoutingTest {
    /**
     * Server per test instance, stopped in tearDown.
     */
    private val server = AccountStubServer()
    private val stub = server.stub
    private val api: DocumentApi = stub.retrofit(DocumentApi).create(DocumentApi::class.java)
    /**
     * Reuses DocumentJobsTest's in-memory settings, so a test can change enrollment directly with
     * updateAccountDocumentSettingsForAccount.
     */
    private val settings = DocumentJobsTest.MemorySettings()
    private val disclosures = DocumentDisclosureManager()
    /**
     * The institution-link table sits in a database built by databaseManager under a random UUID.
     */
    private val linkTable = InstitutionLinkTable(TestSchedulers)
    private val manager = databaseManager(UUID.randomUUID(), listOf(linkTable))
    /**
     * Clock for the link DAO. It gives wall time in ms, and elapsed time is nanoTime in ms, so
     * 5_000_000_000 ns gives 5_000.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    /**
     * Links persist through the real SQLite DAO, so the routing observes what
     * setAccountInstitutionLinks writes.
     */
    private val links = SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(manager, linkTable, clock))

    /** Keeps the primary institution in memory: the synced one has no Option fields set for the SQLite table. */
    private val institutions = object : InstitutionLocalDataSource {
        // Null until syncInstitution stores the synced institution.
        val primary = MutableStateFlow<PrimaryInstitution?>(null)
        // Only changes the id of an institution already stored. With none stored it does nothing.
        override fun changePrimaryInstitutionId(id: InstitutionId) { primary.value = primary.value?.copy(id = id) }
        override suspend fun getPrimaryInstitution() = primary.value
        // Returns null for every id, because only the primary institution is kept.
        override suspend fun getInstitution(id: InstitutionId): Institution? = null
        override fun observePrimaryInstitution() = primary
        override fun observeInstitutions() = flowOf(emptyList<Institution>())
        // Emits Unit on each change of the primary institution.
        override fun observeContentChanges() = primary.map { }
        override suspend fun updatePrimaryInstitution(primaryInstitution: PrimaryInstitution) { primary.value = primaryInstitution }
        override suspend fun updateInstitution(institution: Institution) = Unit
        override suspend fun deleteInstitutionById(id: InstitutionId) = Unit
    }
    /**
     * Ktor link service shared by both link-URL use cases.
     */
    private val linkService = KtorInstitutionLinkNetworkService(stub.ktor(), stub.errorHandler)
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = server.stop()

    /** Syncs the primary institution, with its e-documents ability set as given on the server. */
    private fun syncInstitution(electronicDocuments: Boolean) = runBlocking {
        // Patches the seeded institution on the server, fetches it back through the sync API and
        // stores it locally. The server is never restored, because each test instance owns its
        // server.
        val store = stub.server.store
        val seeded = store.obj("institution")!!
        // with returns a copy with the key set. The abilities object is therefore rebuilt with the
        // requested flag and put back into the institution.
        store.setObj("institution", seeded.with("abilities" to seeded["abilities"]!!.jsonObject.with("electronicDocumentsEnabled" to JsonPrimitive(electronicDocuments))))
        val response = stub.retrofit(SyncApi).create(SyncApi::class.java).getPrimaryInstitution(stub.welnemexId, "inst-1", null).await()
        // The use case is invoked directly and writes the fetched institution into the in-memory
        // source that routing observes.
        UpdatePrimaryInstitutionUseCase(institutions)(response.body(PrimaryInstitutionResult::class.java).institution)
    }

    /** The document settings and disclosure as the sync stores them. */
    private fun syncDocuments() = runBlocking {
        // Stores the institution settings, then the per-account settings, then the disclosure, in
        // the order the sync stores them.
        settings.setInstitutionDocumentSettings(api.getInstitutionDocumentSettings(stub.welnemexId).await().body(InstitutionDocumentSettingsResult::class.java).settings)
        // The per-account sync writes into settings and must report Success.
        assertEquals(SyncResult.Success, SyncDocumentAccountSettings(api, server.requireCurrentUser, settings, stub.errorHandler).run())
        // Only the disclosure is saved, with no acceptance, which is why the first route is to the
        // disclosure.
        disclosures.saveDisclosure(api.getDocumentDisclosure(stub.welnemexId).await().body(DocumentDisclosureResult::class.java))
    }

    /**
     * accountId and startedForEnrollment go to the factory's outer create. Its result then builds
     * the view model class through the inner create.
     */
    private fun routing(accountId: AccountId? = null, startedForEnrollment: Boolean = false): DocumentRoutingViewModel =
        DocumentRoutingViewModel.Factory(
            // The routing lands on the main thread, as in the app.
            dispatchers = object : DispatcherProvider {
                // IO is used for background work. UI is Main, which Robolectric runs on its main
                // looper, so tests idle that looper to see results.
                override val io = Dispatchers.IO
                override val ui = Dispatchers.Main
            },
            getAccountsUseCase = GetAccountsUseCase(server.accounts),
            getInstitutionLinkUrlUseCase = GetInstitutionLinkUrlUseCase(server.requireCurrentUser, linkService),
            getInstitutionLinkUrlForAccountUseCase = GetInstitutionLinkUrlForAccountUseCase(server.requireCurrentUser, linkService),
            requireCurrentUserUseCase = server.requireCurrentUser,
            observeAccountInstitutionLinksUseCase = ObserveAccountInstitutionLinksUseCase(links),
            observePrimaryInstitutionUseCase = ObservePrimaryInstitutionUseCase(institutions),
            observeDocumentSettingsDataUseCase = ObserveDocumentSettingsDataUseCase(settings),
            observeInstitutionDocumentSettingsUseCase = ObserveInstitutionDocumentSettingsUseCase(settings),
            documentDisclosureManager = disclosures,
        ).create(accountId, startedForEnrollment).create(DocumentRoutingViewModel::class.java)

    /**
     * Waits for a direction with this action id, then asserts it. On a timeout the cast or the
     * assertion fails instead of the helper hanging.
     */
    private fun DocumentRoutingViewModel.routedTo(actionId: Int): NavigationAction_NavDslDirection {
        idleUntil { (navigation.value as? NavigationAction_NavDslDirection)?.value?.actionId == actionId }
        return (navigation.value as NavigationAction_NavDslDirection).also { assertEquals(actionId, it.value.actionId) }
    }

    @Test
    fun theDisclosureComesFirstThenEnrollmentThenTheList() {
        // E-documents on, so the routing goes through disclosure and enrollment.
        syncInstitution(electronicDocuments = true)
        syncDocuments()
        val viewModel = routing()

        viewModel.routedTo(DocumentDestinations.Documents.Routing.toDisclosure)
        // The title resource is resolved against the app context.
        assertEquals("eStatements", viewModel.viewState.value.title.provideString(RuntimeEnvironment.getApplication()))

        // Accepting the disclosure re-runs the routing: the synced checking account is still on paper.
        runBlocking {
            // Accepts the saved disclosure by its id through the real use case, which records the
            // acceptance in disclosures.
            AcceptDocumentDisclosureUseCase(
                SharedPreferencesDeveloperOptionsManager(RuntimeEnvironment.getApplication(), UUID.randomUUID(), isDebugBuild = false),
                server.requireCurrentUser, disclosures, api, stub.errorHandler, stub.dispatchers,
            ).run(disclosures.getDocumentDisclosure().orNull()!!.id)
        }
        // The same view model reacts to the acceptance without being rebuilt.
        val enrollment = viewModel.routedTo(DocumentDestinations.Documents.Routing.toEnrollment).value.args
        // The arguments match the defaults routing() was built with: no account and not started
        // for enrollment.
        assertEquals(DocumentDestinations.Documents.EnrollmentProcess.Args(null, false), enrollment)

        runBlocking {
            // Marking checking as electronic with no notification changes the observed settings,
            // and that moves the same view model on to the document list.
            settings.updateAccountDocumentSettingsForAccount(
                AccountDocumentsSettings(checking, DocumentsSettings(DocumentsDeliveryMethod.ELECTRONIC, DocumentsNotificationSettings.NoNotify)),
            )
        }
        viewModel.routedTo(DocumentDestinations.Documents.Routing.toDocumentList)

        // Started for enrollment, an enrolled user goes to the delivery settings.
        routing(checking, startedForEnrollment = true).routedTo(DocumentDestinations.Documents.Routing.toEnrollmentSettings)
    }

    @Test
    fun withoutElectronicDocumentsTheInstitutionLinkOpensOrAnErrorShows() {
        // E-documents off, and no institution links stored yet.
        syncInstitution(electronicDocuments = false)
        syncDocuments()

        // No documents link at all: the generic error dialog.
        val viewModel = routing()
        // Waits for a dialog instead of a route.
        idleUntil { viewModel.viewState.value.dialog != null }
        // dialog is a pair whose first element is the dialog type.
        assertEquals(DocumentRoutingDialogType.JUST_DISMISS, viewModel.viewState.value.dialog!!.first)

        // A per-account documents link opens in a custom tab for the account it belongs to.
        runBlocking {
            // Stores one DOCUMENTS_BY_ACCOUNT link for the checking account in SQLite.
            links.setAccountInstitutionLinks(
                mapOf(InstitutionLink(InstitutionLinkId("link-statements"), InstitutionLinkType.DOCUMENTS_BY_ACCOUNT, "Statements", "") to listOf(checking)),
            )
        }
        // A new view model, built after the link is stored, routes to a custom tab whose args
        // carry the URL fetched for that link.
        val url = (routing().routedTo(DocumentDestinations.Documents.Routing.toCustomTab).value.args as CommonDestinations.CustomTab.Args).url
        // The URL must name the user and the account and carry a token. The message argument
        // prints the actual URL if the check fails.
        assertTrue(url, url.startsWith("https://links.example.com/statements?user=u-1001&account=acc-checking&token="))
    }

    /**
     * Polls every 20 ms for up to 10 seconds and runs the pending main-looper tasks between
     * checks. On a timeout it returns silently and leaves the caller's assertion to fail.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
