/*
 * Builds a view-model factory for the transaction list of one account. Each factory carries the
 * use cases and dispatcher provider held by this class, together with that account's id.
 */
package com.welnemex.android.transaction.presentation.list

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.list.ObservePagedTransactionsForAccountUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListContentViewStateUseCase
import com.welnemex.android.transaction.usecase.list.ObserveTransactionListHeaderViewStateUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * The dependencies are fixed when this class is constructed and shared by every factory that
 * create returns; only the account id changes from call to call.
 */
class TransactionListViewModelFactory(
    private val observePagedTransactionsForAccountUseCase: ObservePagedTransactionsForAccountUseCase,
    private val observeTransactionListHeaderViewStateUseCase: ObserveTransactionListHeaderViewStateUseCase,
    private val observeTransactionListContentViewStateUseCase: ObserveTransactionListContentViewStateUseCase,
    private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
    private val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
    private val dispatchers: DispatcherProvider
) {
    /**
     * Each call returns a new factory bound to the given account. The lambda passes accountId
     * first and the shared dependencies after it, so this argument order must match
     * TransactionListViewModel's constructor.
     */
    fun create(accountId: AccountId): ViewModelProvider.Factory = viewModelFactory {
        TransactionListViewModel(
            accountId,
            observePagedTransactionsForAccountUseCase,
            observeTransactionListHeaderViewStateUseCase,
            observeTransactionListContentViewStateUseCase, isUserOverAccountThresholdUseCase,
            syncAccountsTransactionsUseCase,
            dispatchers
        )
    }
}
