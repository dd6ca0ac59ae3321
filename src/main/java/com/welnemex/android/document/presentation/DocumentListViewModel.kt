/*
 * Keeps the whole document screen in one ViewState LiveData and changes it only through copies. On
 * creation it loads the title and accounts on the IO dispatcher, keeps only enrolled accounts (and
 * only the one matching accountId when set), starts observing documents for those ids, and then
 * refreshes. onRefresh and onDocumentClicked read the accounts and the download map from the
 * current state, so a refresh issued before init has stored the accounts sends an empty id set.
 * Downloads report progress into a map keyed by document id, and a cached or finished file reaches
 * the view through the one-shot openDocument event.
 */
package com.welnemex.android.document.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.GetAccountsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.network.DownloadDocumentProgressStatus
import com.welnemex.android.document.persistence.DocumentFileCache
import com.welnemex.android.document.usecase.DownloadDocumentUseCase
import com.welnemex.android.document.usecase.GetDocumentSettingsUseCase
import com.welnemex.android.document.usecase.GetInstitutionDocumentSettingsUseCase
import com.welnemex.android.document.usecase.ObserveDocumentsForAccountsByDateUseCase
import com.welnemex.android.document.usecase.RefreshDocumentsUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Lists the documents of the enrolled accounts (or of one account), refreshes them from the server,
 * and downloads a document before it is opened.
 */
class DocumentListViewModel(
    private val dispatchers: DispatcherProvider,
    private val getInstitutionDocumentSettings: GetInstitutionDocumentSettingsUseCase,
    internal val getDocumentSettingsUseCase: GetDocumentSettingsUseCase,
    private val observeDocumentsForAccountsByDate: ObserveDocumentsForAccountsByDateUseCase,
    private val refreshDocuments: RefreshDocumentsUseCase,
    private val downloadDocument: DownloadDocumentUseCase,
    private val documentFileCache: DocumentFileCache,
    internal val requirePrimaryInstitutionUseCase: RequirePrimaryInstitutionUseCase,
    internal val getAccountsUseCase: GetAccountsUseCase,
    private val accountId: AccountId?,
) : ViewModel() {
    val viewState = NonNullMutableLiveData(ViewState())
    val navigation = NavigationLiveEvent()
    val openDocument = SingleLiveEvent<File>()
    /**
     * Holds the job of the document observation started in init.
     */
    private var documentsJob: Job? = null

    init {
        viewModelScope.launch {
            // A null result from the settings use case leaves the title null.
            val title = withContext(dispatchers.io) { getInstitutionDocumentSettings.run()?.documentsTitle }
            // For accounts A and B (enrolled) and C (not enrolled), a null accountId keeps [A, B]
            // and accountId B keeps [B].
            val accounts = withContext(dispatchers.io) { documentAccounts() }
                .filter { it.isEnrolled && (accountId == null || it.accountId == accountId) }
            viewState.applyUpdate { copy(title = title, accounts = accounts) }
            // toSet means an account id that appears twice is passed to the observation once.
            val accountIds = accounts.map { it.accountId }.toSet()
            // Each emission replaces the documents list as a whole rather than merging into it.
            documentsJob = observeDocumentsForAccountsByDate.observe(accountIds)
                .observeWithViewModel(this@DocumentListViewModel, dispatchers) { documents ->
                    viewState.applyUpdate { copy(documents = documents) }
                }
            // Runs only after the accounts are in the state, because onRefresh takes its account
            // ids from viewState.
            onRefresh()
        }
    }

    fun onRefresh() {
        val accountIds = viewState.value.accounts.map { it.accountId }.toSet()
        // Set before the coroutine starts, so the view shows progress at once.
        viewState.applyUpdate { copy(refreshing = true) }
        viewModelScope.launch {
            val refreshed = withContext(dispatchers.io) { refreshDocuments.run(accountIds) }
            // failed reflects only the latest outcome: a successful refresh clears an earlier
            // failure, including one set by a failed download.
            viewState.applyUpdate { copy(refreshing = false, failed = !refreshed) }
        }
    }

    fun onDocumentClicked(document: Document) {
        // A document already in the cache opens at once; otherwise it is downloaded first.
        val file = documentFileCache.destinationFile(document)
        if (documentFileCache.isDownloaded(document)) {
            openDocument.value = file
            return
        }
        // A second click on a document whose id is already in the map is ignored, so one document
        // has at most one download started from here at a time.
        if (document.id in viewState.value.downloading) return
        // A document counts as downloading exactly while its id is a key; it starts at progress
        // 0f.
        viewState.applyUpdate { copy(downloading = downloading + (document.id to 0f)) }
        downloadDocument.run(document)
            .observeWithViewModel(this, dispatchers) { status ->
                status.fold(
                    { viewState.applyUpdate { copy(downloading = downloading - document.id, failed = true) } },
                    {
                        when (it) {
                            is DownloadDocumentProgressStatus.Progress ->
                                viewState.applyUpdate { copy(downloading = downloading + (document.id to it.progress)) }
                            DownloadDocumentProgressStatus.Complete -> {
                                // The entry is removed before the file is opened, so the progress
                                // bar can hide once no other download or refresh remains.
                                viewState.applyUpdate { copy(downloading = downloading - document.id) }
                                openDocument.value = file
                            }
                        }
                    },
                )
            }
    }

    fun onNavigateBack() {
        navigation.navigateBack()
    }

    /**
     * Default values describe the screen before init finishes: no title, accounts or documents,
     * nothing downloading, not refreshing, not failed.
     */
    data class ViewState(
        val title: String? = null,
        val accounts: List<DocumentAccount> = emptyList(),
        val documents: List<Document> = emptyList(),
        val downloading: Map<String, Float> = emptyMap(),
        val refreshing: Boolean = false,
        val failed: Boolean = false,
    )

    /**
     * Holds every dependency so a screen supplies only accountId; a null accountId lists all
     * enrolled accounts.
     */
    class Factory(
        private val dispatchers: DispatcherProvider,
        private val getInstitutionDocumentSettings: GetInstitutionDocumentSettingsUseCase,
        private val getDocumentSettings: GetDocumentSettingsUseCase,
        private val observeDocumentsForAccountsByDate: ObserveDocumentsForAccountsByDateUseCase,
        private val refreshDocuments: RefreshDocumentsUseCase,
        private val downloadDocument: DownloadDocumentUseCase,
        private val documentFileCache: DocumentFileCache,
        private val requirePrimaryInstitution: RequirePrimaryInstitutionUseCase,
        private val getAccounts: GetAccountsUseCase,
    ) {
        fun create(accountId: AccountId?): ViewModelProvider.Factory = viewModelFactory {
            DocumentListViewModel(
                dispatchers,
                getInstitutionDocumentSettings,
                getDocumentSettings,
                observeDocumentsForAccountsByDate,
                refreshDocuments,
                downloadDocument,
                documentFileCache,
                requirePrimaryInstitution,
                getAccounts,
                accountId,
            )
        }
    }
}
