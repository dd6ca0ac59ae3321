package com.welnemex.android.transaction.usecase.search

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.presentation.search.GroupedSearchTransaction
import com.welnemex.android.transaction.presentation.search.TransactionFilterOptions
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlin.math.max

class TransactionQueryPagingSource(
    private val filterOptions: TransactionFilterOptions,
    private val accountLocalDataSource: AccountLocalDataSource,
    private val transactionDao: TransactionDao,
    private val dispatchers: DispatcherProvider
) : PagingSource<Int, GroupedSearchTransaction>() {

    override fun getRefreshKey(state: PagingState<Int, GroupedSearchTransaction>): Int? {
        // Restart from the page nearest the anchor, using its start offset (its prevKey), or from
        // row 0 if it has no previous page.
        return state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey ?: 0 }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GroupedSearchTransaction> {
        return withContext(dispatchers.io) {
            val rowsToLoad = when (params) {
                is LoadParams.Refresh -> (params.key ?: STARTING_OFFSET) to params.loadSize
                is LoadParams.Append -> params.key to params.loadSize
                is LoadParams.Prepend -> {
                    // A prepend ends at key. If it would start before row 0, it is clamped.
                    // Example: key 10, loadSize 30 gives offset 0 and limit 10.
                    val requestedOffset = params.key - params.loadSize
                    max(requestedOffset, 0) to
                            if (requestedOffset < 0) params.loadSize + requestedOffset
                            else params.loadSize
                }
            }

            val (offset, limit) = rowsToLoad

            // This query specifically looks for speed
            // by not returning the total number of items
            // It checks for 1 extra item than the limit
            // If an extra item is found, there is at least 1 more page

            // Checks for the first item to determine if it is part of an existing day
            var hasMoreRows = false
            val transactions = if (offset <= 0) {
                // At offset 0 there is no earlier row to compare against, so only one row beyond
                // limit is requested.
                val rawTransactions = transactionDao.searchForLimitedTransactions(
                    filterOptions.query,
                    filterOptions.merchantId.orEmpty(),
                    filterOptions.selectedAccounts,
                    filterOptions.selectedTags,
                    offset,
                    limit + 1
                )
                hasMoreRows = rawTransactions.size > limit
                // Grouping drops rows whose account is not stored, so the page keeps the grouped
                // items of its own rows rather than the first limit items.
                val pageRows = rawTransactions.take(limit).toSet()
                rawTransactions.organizeItemsIntoGroups(accountLocalDataSource)
                    .filter { it.displayTransaction.transaction in pageRows }
            } else {
                // Fetch the row just before offset plus one row past limit. Grouping can then tell
                // whether the first kept row continues the previous row's day.
                val rawTransactions = transactionDao.searchForLimitedTransactions(
                    filterOptions.query,
                    filterOptions.merchantId.orEmpty(),
                    filterOptions.selectedAccounts,
                    filterOptions.selectedTags,
                    offset - 1,
                    limit + 2
                )
                hasMoreRows = rawTransactions.size > limit + 1
                // Grouping runs on the whole fetch, so the first kept row gets FIRST or MIDDLE
                // depending on that preceding row. The rows before and after the page were only
                // for checking, so only the grouped items of the page's own rows are kept.
                val pageRows = rawTransactions.drop(1).take(limit).toSet()
                rawTransactions.organizeItemsIntoGroups(accountLocalDataSource)
                    .filter { it.displayTransaction.transaction in pageRows }
            }

            // Appending ends when no row past limit was found.
            val nextKey = if (hasMoreRows) offset + limit else null
            val prevKey =
                if (offset > 0)
                    // A prepend from here loads the rows ending at this page's first offset.
                    offset
                else null

            // itemsBefore equals offset so placeholders match the rows skipped.
            LoadResult.Page(
                data = transactions,
                prevKey = prevKey,
                nextKey = nextKey,
                itemsBefore = offset
            )
        }
    }

    companion object {
        private const val STARTING_OFFSET = 0
    }
}
