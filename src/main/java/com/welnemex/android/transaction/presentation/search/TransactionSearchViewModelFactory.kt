/*
 * Holds the shared search dependencies once and turns per-screen starting values into a
 * ViewModelProvider.Factory that builds a TransactionSearchViewModel. A caller passes the starting
 * query, merchant and account to create and gives the returned factory to the ViewModel lookup.
 */
package com.welnemex.android.transaction.presentation.search

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.persistence.DeveloperOptionsManager
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.transaction.usecase.search.GetNoSearchResultsInfoUseCase
import com.welnemex.android.transaction.usecase.search.ObserveAccountsAndTagsUseCase
import com.welnemex.android.transaction.usecase.search.ObservePagedTransactionQueryUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Keeps no mutable state, so one instance can serve many create calls. Its only fields are the
 * constructor-held dependencies, and each is passed unchanged into every view model it builds.
 */
class TransactionSearchViewModelFactory
    constructor(
        private val observePagedTransactionQueryUseCase: ObservePagedTransactionQueryUseCase,
        private val observeAccountsAndTagsUseCase: ObserveAccountsAndTagsUseCase,
        private val syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
        private val getNoSearchResultsInfoUseCase: GetNoSearchResultsInfoUseCase,
        private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
        private val syncAccountsTransactionsUseCase: SyncAccountsTransactionsUseCase,
        private val developerOptionsManager: DeveloperOptionsManager,
        private val dispatchers: DispatcherProvider,
    ) {
        // Any of the three starting values may be null. They are captured by the lambda alongside
        // the shared dependencies, so each returned factory carries its own starting values.
        fun create(
            startingQuery: String?,
            startingMerchantId: String?,
            startingAccountId: AccountId?,
        ): ViewModelProvider.Factory = viewModelFactory {
            // The arguments are positional, so their order must match the view model constructor:
            // the three starting values first, then the dependencies in declaration order.
            TransactionSearchViewModel(
                startingQuery,
                startingMerchantId,
                startingAccountId,
                observePagedTransactionQueryUseCase,
                observeAccountsAndTagsUseCase,
                syncMoreTransactionsUseCase,
                getNoSearchResultsInfoUseCase,
                isUserOverAccountThresholdUseCase,
                syncAccountsTransactionsUseCase,
                developerOptionsManager,
                dispatchers,
            )
        }
    }
