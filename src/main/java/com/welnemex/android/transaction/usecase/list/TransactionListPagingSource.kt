package com.welnemex.android.transaction.usecase.list

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.presentation.list.GroupedTransaction
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.withContext

/**
 * PagingSource implementation for loading transaction data in pages.
 * Handles conversion from flat transaction data to grouped display items.
 */
class TransactionListPagingSource(
    private val accountId: AccountId,
    private val transactionDao: TransactionDao,
    private val dispatchers: DispatcherProvider,
) : PagingSource<Int, GroupedTransaction>() {

    /**
     * Offset 0 is the first row, and the fallback refresh key.
     */
    companion object {
        private const val STARTING_OFFSET = 0
    }

    /**
     * prevKey of a page equals that page's own offset, so a refresh reloads from the start of the
     * page nearest the anchor, or from 0 when that page is the first.
     */
    override fun getRefreshKey(state: PagingState<Int, GroupedTransaction>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey ?: STARTING_OFFSET
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GroupedTransaction> = withContext(dispatchers.io) {
        val (offset, limit) = when (params) {
            is LoadParams.Refresh -> {
                val refreshOffset = params.key ?: STARTING_OFFSET
                refreshOffset to params.loadSize
            }

            is LoadParams.Append -> {
                params.key to params.loadSize
            }

            is LoadParams.Prepend -> {
                // Clamp so the prepended page ends at the key without going below row 0. For
                // example, key 20 and loadSize 30 load rows 0 to 19 (limit 20).
                val prevOffset = params.key - params.loadSize
                val adjustedOffset = maxOf(prevOffset, 0)
                val adjustedLimit = if (prevOffset < 0) params.loadSize + prevOffset else params.loadSize
                adjustedOffset to adjustedLimit
            }
        }

        // Fetch the item after the page (and the one before it, past the first page)
        // to check for headers on page boundaries
        val originalLimitForChecking = if (offset > 0) {
            limit + 2
        } else {
            limit + 1
        }

        // Start one row early so the row before the page can be checked for headers. For example,
        // offset 40 with limit 20 queries 22 rows from 39.
        val queryOffset = if (offset > 0) offset - 1 else offset

        val transactions = transactionDao.readLimitedTransactionsByAccount(
            accountId = accountId,
            limit = originalLimitForChecking,
            offset = queryOffset,
        )

        // Organize transactions into groups
        val groupedTransactions = organizeItemsIntoGroups(
            transactions = transactions,
        )

        // Filter out the extra items we fetched for header checking, adjust to target limit
        val displayTransactions = if (offset > 0) {
            // Skip the first item (which is just for checking) and take the target limit
            groupedTransactions.drop(1).take(limit)
        } else {
            // For first page, just take the target limit
            groupedTransactions.take(limit)
        }

        // itemsBefore lets placeholders stand for the rows ahead of this page. A page shorter than
        // limit ends appending.
        LoadResult.Page(
            data = displayTransactions,
            prevKey = if (offset > STARTING_OFFSET) offset else null,
            nextKey = if (displayTransactions.size < limit) null else offset + displayTransactions.size,
            itemsBefore = offset,
        )
    }
}
