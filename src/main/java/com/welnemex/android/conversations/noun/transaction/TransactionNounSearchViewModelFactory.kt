/*
 * Holds the fixed use cases and dispatchers, and turns a conversation id into a
 * ViewModelProvider.Factory for TransactionNounSearchViewModel. Callers build it once with its
 * dependencies and then call create for each conversation. The returned factory passes the id and
 * every held dependency to the view model constructor in the order they are declared here.
 */
package com.welnemex.android.conversations.noun.transaction

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.transaction.usecase.ObserveDoAccountsHaveTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.conversation.model.ConversationId

/**
 * Every constructor parameter is passed on unchanged, so adding a dependency to the view model
 * means adding it both here and in the call inside create.
 */
class TransactionNounSearchViewModelFactory(
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    private val observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
    private val observeDoAccountsHaveTransactionsUseCase: ObserveDoAccountsHaveTransactionsUseCase,
    private val dispatchers: DispatcherProvider,
) {
    /**
     * Only the conversation id changes between calls; the lambda given to viewModelFactory builds
     * the view model, so every factory returned shares the same use case instances.
     */
    fun create(conversationId: ConversationId): ViewModelProvider.Factory =
        viewModelFactory {
            TransactionNounSearchViewModel(
                conversationId,
                getAttachablesUseCase,
                addAttachableUseCase,
                removeAttachableUseCase,
                observePagedTransactionQueryUseCase,
                isUserOverAccountThresholdUseCase,
                observeEnabledDisplayAccountsUseCase,
                observePrimaryInstitutionUseCase,
                syncAccountsTransactionsUseCase,
                observeDoAccountsHaveTransactionsUseCase,
                dispatchers,
            )
        }
}
