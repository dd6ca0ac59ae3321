/*
 * Builds a stream of paged search results whose paging source is rebuilt whenever the data or the
 * filters change. A shared variable holds the latest source; the pager's factory sets it and a
 * merged change stream invalidates it, so the pager asks the factory for a fresh source built from
 * the current filter options.
 */
package com.welnemex.android.transaction.usecase.search

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.presentation.search.GroupedSearchTransaction
import com.welnemex.android.transaction.presentation.search.TransactionFilterOptions
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach

/**
 * UseCase for paged transaction search/filter results.
 * Observes filter changes and transaction content changes to automatically
 * invalidate paging sources when data changes.
 */
class ObservePagedTransactionQueryUseCase(
    private val transactionDao: TransactionDao,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val dispatchers: DispatcherProvider,
) {

    /**
     * Observes filtered transactions with automatic invalidation when filters or data change.
     * Transaction content changes are debounced longer than filter changes so that
     * filter updates reach the UI sooner.
     */
    fun observe(
        filterOptionsFlow: Flow<TransactionFilterOptions>,
        currentFilterOptionsProvider: () -> TransactionFilterOptions,
        viewModelScope: CoroutineScope
    ): Flow<PagingData<GroupedSearchTransaction>> {
        // Shared by the factory, which writes it, and the invalidation collector, which reads it;
        // until the pager builds its first source it is null and emissions invalidate nothing.
        var currentPagingSource: TransactionQueryPagingSource? = null

        // Each stream emits only after its window passes with no new value, so filter edits 200 ms
        // apart yield one emission 500 ms after the last edit.
        val invalidationFlow = merge(
            transactionDao.observeTransactionContentChanges().debounce(2000),
            filterOptionsFlow.debounce(500)
        )

        // Runs until viewModelScope is cancelled, and each call to observe launches another
        // collector.
        invalidationFlow
            .onEach {
                // The emitted value is ignored; the replacement source reads the options from
                // currentFilterOptionsProvider instead.
                currentPagingSource?.invalidate()
            }
            .flowOn(dispatchers.io)
            .launchIn(viewModelScope)

        // With initialKey null, the source chooses its own starting position.
        return Pager(
            config = PagingConfig(
                pageSize = 100,
                enablePlaceholders = true,
            ),
            initialKey = null,
            pagingSourceFactory = {
                val currentOptions = currentFilterOptionsProvider()
                TransactionQueryPagingSource(
                    filterOptions = currentOptions,
                    accountLocalDataSource = accountLocalDataSource,
                    transactionDao = transactionDao,
                    dispatchers = dispatchers,
                ).also { currentPagingSource = it }
            }
        ).flow
    }
}
