/*
 * Runs the document use cases against a server with seeded accounts: accepting the disclosure,
 * enrolling an account in electronic delivery, refreshing the document list and downloading a
 * document into a file cache. Local state lives in two in-memory sources defined here,
 * MemorySettings and MemoryDocuments. The use cases write to them and the tests read them back,
 * and DocumentRoutingTest reuses MemorySettings. The fetch helper reads the server's own view
 * through the Retrofit DocumentApi, so tests can check both the local result and what the server
 * stored.
 */
package com.welnemex.android.document

import arrow.core.Either
import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.document.di.AndroidDocumentFileCache
import com.welnemex.android.document.model.AccountDocumentsSettings
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.model.DocumentDisclosureId
import com.welnemex.android.document.model.DocumentsDeliveryMethod
import com.welnemex.android.document.model.DocumentsNotificationSettings
import com.welnemex.android.document.model.DocumentsSettings
import com.welnemex.android.document.model.DocumentsSettingsData
import com.welnemex.android.document.model.DocumentsSettingsData_AccountDocumentsSettingsList
import com.welnemex.android.document.model.InstitutionDocumentsSettings
import com.welnemex.android.document.network.DocumentApi
import com.welnemex.android.document.network.DocumentDisclosureResult
import com.welnemex.android.document.network.DownloadDocumentProgressStatus
import com.welnemex.android.document.network.InstitutionDocumentSettingsResult
import com.welnemex.android.document.network.KtorDocumentNetworkService
import com.welnemex.android.document.network.PerAccountDocumentSettingsResult
import com.welnemex.android.document.network.UserDocumentDisclosureAcceptanceResult
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentLocalDataSource
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.document.usecase.AcceptDocumentDisclosureUseCase
import com.welnemex.android.document.usecase.DisclosureAccepted
import com.welnemex.android.document.usecase.DownloadDocumentUseCase
import com.welnemex.android.document.usecase.FailedToAcceptDisclosure
import com.welnemex.android.document.usecase.RefreshDocumentsUseCase
import com.welnemex.android.document.usecase.UpdateAccountDocumentSettingsUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

/** The documents jobs against the stand-in server: disclosure, enrollment, list refresh and download. */
@RunWith(RobolectricTestRunner::class)
class DocumentJobsTest {
    /**
     * One server per test instance, stopped in tearDown, so the writes of one test never reach
     * another.
     */
    private val server = AccountStubServer()
    private val api: DocumentApi = server.stub.retrofit(DocumentApi).create(DocumentApi::class.java)
    /**
     * Developer options backed by shared preferences under a random UUID, with isDebugBuild false.
     */
    private val developerOptions = SharedPreferencesDeveloperOptionsManager(RuntimeEnvironment.getApplication(), UUID.randomUUID(), isDebugBuild = false)
    /**
     * Shared between the use case under test and the assertions that read perAccount.
     */
    private val settings = MemorySettings()
    private val checking = AccountId("acc-checking")

    @After
    fun tearDown() = server.stop()

    /**
     * Calls the given API method with the server's user id, awaits the deferred response and
     * decodes its body as the requested class. runBlocking lets it be called both inside and
     * outside the tests' coroutines.
     */
    private fun <T> fetch(type: Class<T>, call: (String) -> kotlinx.coroutines.Deferred<com.welnemex.android.network.WelnemexResponse>): T =
        runBlocking { call(server.stub.welnemexId).await().body(type) }

    @Test
    fun acceptingTheCurrentDisclosureStoresTheAcceptance() = runBlocking {
        val manager = DocumentDisclosureManager()
        // The disclosure must be saved in the manager first, because the id to accept is read back
        // from it.
        manager.saveDisclosure(fetch(DocumentDisclosureResult::class.java, api::getDocumentDisclosure))
        val accept = AcceptDocumentDisclosureUseCase(developerOptions, server.requireCurrentUser, manager, api, server.stub.errorHandler, server.stub.dispatchers)
        // orNull()!! throws if no disclosure was saved.
        val disclosureId = manager.getDocumentDisclosure().orNull()!!.id

        assertEquals(Either.Right(DisclosureAccepted), accept.run(disclosureId))
        // blockingFirst reads the acceptance the manager currently holds. The accepted id must
        // appear both there and on the server.
        assertEquals(disclosureId, manager.observeUserDocumentDisclosureAcceptance().blockingFirst().orNull()?.id)
        assertEquals(disclosureId, fetch(UserDocumentDisclosureAcceptanceResult::class.java, api::getUserDocumentDisclosureAcceptance).acceptance?.id)
    }

    @Test
    fun aStaleDisclosureIsRefusedAndNothingIsStored() = runBlocking {
        // A fresh manager with no saved disclosure.
        val manager = DocumentDisclosureManager()
        val accept = AcceptDocumentDisclosureUseCase(developerOptions, server.requireCurrentUser, manager, api, server.stub.errorHandler, server.stub.dispatchers)

        // disc-old is not the server's current disclosure, so the use case returns Left
        // FailedToAcceptDisclosure.
        assertEquals(Either.Left(FailedToAcceptDisclosure), accept.run(DocumentDisclosureId("disc-old")))
        // The acceptance stream's first value is empty, so the refusal stored nothing locally.
        assertTrue(manager.observeUserDocumentDisclosureAcceptance().blockingFirst().isEmpty())
    }

    @Test
    fun enrollingAnAccountUpdatesTheServerAndTheLocalSettings() = runBlocking {
        val update = UpdateAccountDocumentSettingsUseCase(developerOptions, api, server.requireCurrentUser, settings, server.stub.errorHandler)
        // Electronic delivery with email notification, for the checking account.
        val electronic = AccountDocumentsSettings(checking, DocumentsSettings(DocumentsDeliveryMethod.ELECTRONIC, DocumentsNotificationSettings.Email("jordan@example.com")))

        // run returns true when the server accepted the update.
        assertTrue(update.run(DocumentsSettingsData_AccountDocumentsSettingsList(listOf(electronic))))
        assertEquals(listOf(electronic), settings.perAccount.value)
        // The server's list is converted to domain objects and narrowed to checking, so settings
        // for the user's other accounts do not affect the comparison.
        assertEquals(listOf(electronic), fetch(PerAccountDocumentSettingsResult::class.java, api::getPerAccountDocumentSettings).toDomain().filter { it.accountId == checking })
    }

    @Test
    fun anAccountTheUserDoesNotHoldIsRefused() = runBlocking {
        val update = UpdateAccountDocumentSettingsUseCase(developerOptions, api, server.requireCurrentUser, settings, server.stub.errorHandler)
        // acc-other is not one of the user's accounts, and no notification settings are given.
        val other = AccountDocumentsSettings(AccountId("acc-other"), DocumentsSettings(DocumentsDeliveryMethod.ELECTRONIC, null))

        // The refusal returns false, and the local per-account list stays empty.
        assertFalse(update.run(DocumentsSettingsData_AccountDocumentsSettingsList(listOf(other))))
        assertTrue(settings.perAccount.value.isEmpty())
    }

    @Test
    fun refreshingListsTheDocumentsAndDownloadingWritesTheFile() = runBlocking {
        // Institution settings are stored first. The last test shows that without them the refresh
        // returns false.
        settings.setInstitutionDocumentSettings(fetch(InstitutionDocumentSettingsResult::class.java, api::getInstitutionDocumentSettings).settings)
        val documents = MemoryDocuments()
        val network = KtorDocumentNetworkService(server.stub.ktor(), server.stub.errorHandler)

        // Refreshes only the checking account's documents and writes them through MemoryDocuments.
        assertTrue(RefreshDocumentsUseCase(server.requireCurrentUser, settings, documents, network).run(setOf(checking)))
        // The 2023 tax form is before the institution's start date.
        assertEquals(listOf("doc-2024-06", "doc-2024-05"), documents.stored.value.map { it.id })

        // A file cache created from the app context under a random UUID.
        val cache = AndroidDocumentFileCache(RuntimeEnvironment.getApplication(), UUID.randomUUID())
        // The first document in the order the refresh wrote it, whose content the last assertion
        // checks.
        val document = documents.stored.value.first()
        // The use case returns a flow of progress statuses. toList collects it to the end, and the
        // last status must be Complete.
        val statuses = DownloadDocumentUseCase(server.requireCurrentUser, network, cache).run(document).toList()
        assertEquals(Either.Right(DownloadDocumentProgressStatus.Complete), statuses.last())
        // The file must be in the cache and must contain the document's text.
        assertTrue(cache.isDownloaded(document))
        assertTrue(cache.destinationFile(document).readText().contains("June 2024 Statement"))
    }

    @Test
    fun withoutInstitutionSettingsNothingIsRefreshed() = runBlocking {
        val documents = MemoryDocuments()
        val network = KtorDocumentNetworkService(server.stub.ktor(), server.stub.errorHandler)

        // With no institution settings stored, the refresh returns false and stores no documents.
        assertFalse(RefreshDocumentsUseCase(server.requireCurrentUser, settings, documents, network).run(setOf(checking)))
        assertTrue(documents.stored.value.isEmpty())
    }

    /** Keeps the settings in memory in place of the SQLite tables. */
    internal class MemorySettings : DocumentSettingsLocalDataSource {
        /**
         * Null until setInstitutionDocumentSettings runs.
         */
        private val institution = MutableStateFlow<InstitutionDocumentsSettings?>(null)
        /**
         * Public, so tests can read and assert on the per-account settings directly.
         */
        val perAccount = MutableStateFlow<List<AccountDocumentsSettings>>(emptyList())

        /**
         * Always returns the per-account list form and never null, even when the list is empty.
         */
        override suspend fun getDocumentSettings(): DocumentsSettingsData? = DocumentsSettingsData_AccountDocumentsSettingsList(perAccount.value)
        override fun observeDocumentSettings(): Flow<DocumentsSettingsData?> = perAccount.map { DocumentsSettingsData_AccountDocumentsSettingsList(it) }
        override suspend fun getInstitutionDocumentSettings() = institution.value
        override fun observeInstitutionDocumentSettings(): Flow<InstitutionDocumentsSettings?> = institution
        override suspend fun setInstitutionDocumentSettings(settings: InstitutionDocumentsSettings) { institution.value = settings }
        override suspend fun getDocumentSettingsForAccount(id: AccountId) = perAccount.value.firstOrNull { it.accountId == id }?.settings
        /**
         * Applies the given settings to each account already in the list. Accounts not yet present
         * get nothing, and an empty list stays empty.
         */
        override suspend fun setAllAccountsDocumentSettings(settings: DocumentsSettings) {
            perAccount.value = perAccount.value.map { it.copy(settings = settings) }
        }
        override fun observeDocumentSettingsForAccount(id: AccountId): Flow<DocumentsSettings?> =
            perAccount.map { list -> list.firstOrNull { it.accountId == id }?.settings }
        /**
         * Replaces the whole list.
         */
        override suspend fun setPerAccountDocumentSettings(settings: List<AccountDocumentsSettings>) { perAccount.value = settings }
        /**
         * Removes every entry for the same account and appends the new one, so an updated account
         * moves to the end of the list.
         */
        override suspend fun updateAccountDocumentSettingsForAccount(settings: AccountDocumentsSettings) {
            perAccount.value = perAccount.value.filter { it.accountId != settings.accountId } + settings
        }
    }

    /**
     * In-memory document store. stored holds the documents of all accounts together.
     */
    private class MemoryDocuments : DocumentLocalDataSource {
        val stored = MutableStateFlow<List<Document>>(emptyList())

        override suspend fun setAllDocumentsForAccounts(accountIds: Set<AccountId>, documents: List<Document>) {
            // Replaces only the given accounts' documents and keeps the others. An empty documents
            // list clears those accounts.
            stored.value = stored.value.filter { it.accountId !in accountIds } + documents
        }

        /**
         * On each emission, filters to the given accounts and orders them newest first by date.
         * stored itself keeps its insertion order.
         */
        override fun observeDocumentsForAccountsByDate(accountIds: Set<AccountId>): Flow<List<Document>> =
            stored.map { list -> list.filter { it.accountId in accountIds }.sortedByDescending { it.date } }
    }
}
