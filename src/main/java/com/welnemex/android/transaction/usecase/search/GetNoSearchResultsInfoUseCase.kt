package com.welnemex.android.transaction.usecase.search

import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.presentation.search.NoSearchResultsInfo
import com.welnemex.android.transaction.presentation.search.TransactionFilterOptions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

/**
 * UseCase for observing information shown when a search returns no results.
 */
class GetNoSearchResultsInfoUseCase(
    private val transactionDao: TransactionDao,
) {
    /**
     * Observes the no-results info for the accounts covered by the filter options:
     * the selected accounts, or all accounts when none are selected.
     */
    fun observe(filterOptions: Flow<TransactionFilterOptions>): Flow<NoSearchResultsInfo> {
        // flatMapLatest drops the previous DAO observation whenever the filter options change.
        return filterOptions
            .map { options ->
                if (options.selectedAccounts.isEmpty()) {
                    // No selection means the search covers every account in the options.
                    options.accounts.map { it.id }
                } else {
                    options.selectedAccounts.toList()
                }
            }
            .flatMapLatest { accountIds ->
                transactionDao.observeNoSearchResultsInfo(accountIds)
            }
    }
}
