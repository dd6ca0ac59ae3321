/*
 * Loads pages of historical ACH batches for the Paging library, keyed by a 1-based offset into the
 * server's result list. load runs on the IO dispatcher. It turns the Refresh, Append or Prepend
 * params into an offset and limit, fetches the current user's batches from the network service,
 * and maps each result to a display model flagged as first or last. The keys in each returned page
 * drive the next load call, and getRefreshKey derives a restart offset from the anchor position.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState
import arrow.core.Either
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.historical.HistoricalAchBatchDisplayModel
import com.welnemex.android.ach.presentation.historical.toDisplayModel
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.withContext

class HistoricalAchBatchListPagingSource(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val dispatchers: DispatcherProvider,
    private val achNetworkService: AchNetworkService
) : PagingSource<Int, HistoricalAchBatchDisplayModel>() {

    class UnableToFetchHistoryAchBatchesException : Exception("Unable to fetch historical ACH batches.")

    companion object {
        /**
         * Offsets are 1-based, so a page at this offset begins with the very first record and its
         * first item is flagged as first.
         */
        private const val STARTING_OFFSET = 1
    }

    override fun getRefreshKey(state: PagingState<Int, HistoricalAchBatchDisplayModel>): Int? {
        // anchorPosition is 0-based while offsets start at 1, so position 40 refreshes from offset
        // 41. With no anchor it returns null, and the refresh starts at STARTING_OFFSET.
        return state.anchorPosition?.let { it + STARTING_OFFSET }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HistoricalAchBatchDisplayModel> {
        return withContext(dispatchers.io) {

            val (offset, limit) = when (params) {

                is LoadParams.Refresh -> {
                    // A null key on the initial load starts from the first record.
                    val refreshOffset = params.key ?: STARTING_OFFSET
                    refreshOffset to params.loadSize
                }

                is LoadParams.Append -> {
                    val appendOffset = params.key
                    appendOffset to params.loadSize
                }

                is LoadParams.Prepend -> {
                    val prependOffset = params.key
                    val prependLimit = params.loadSize

                    // This steps back one load size from the key. For key 101 and loadSize 50, it
                    // loads offset 51 with limit 50. Near the start, the offset is clamped to 1
                    // and the limit shrinks by the overshoot. For key 31, that gives offset 1 and
                    // limit 30.
                    val updatePrependOffset = prependOffset - prependLimit
                    val offsetToUse = updatePrependOffset.coerceAtLeast(minimumValue = 1)
                    val limitToUse = if (updatePrependOffset < 1) {
                        prependLimit + updatePrependOffset - 1
                    } else {
                        prependLimit
                    }

                    offsetToUse to limitToUse
                }
            }

            val user = requireCurrentUserUseCase.run()

            when (
                val result = achNetworkService.getHistoricalAchBatches(
                    UserId(user.welnemexId),
                    offset.toLong(),
                    limit.toLong()
                )
            ) {

                is Either.Right -> {
                    val historicalAchBatches = result.value.results

                    val historicalAchBatchDisplayModels = historicalAchBatches.mapIndexed { index, historicalAchBatch ->

                        val isFirst = (offset == STARTING_OFFSET) && (index == 0)
                        // Only the final item of a page with no further results is flagged last,
                        // so the end of a page that has more is not.
                        val isLast = (!result.value.hasMoreResults) && (index == historicalAchBatches.lastIndex)
                        historicalAchBatch.toDisplayModel(isFirst, isLast)
                    }

                    val nextKey = if (result.value.hasMoreResults) {
                        // The next page starts right after this one: offset 1 with limit 50 gives
                        // key 51.
                        offset + limit
                    } else {
                        null
                    }

                    // The previous key is this page's own offset, which the Prepend branch steps
                    // back from by loadSize. At offset 1 nothing precedes the page, and null stops
                    // prepending.
                    val previousKey = if (offset <= 1) {
                        null
                    } else {
                        offset
                    }

                    LoadResult.Page(
                        data = historicalAchBatchDisplayModels,
                        prevKey = previousKey,
                        nextKey = nextKey
                    )
                }

                is Either.Left -> {
                    // The Left value is dropped, so every failure surfaces as this same exception
                    // in Paging's error state.
                    LoadResult.Error(UnableToFetchHistoryAchBatchesException())
                }
            }
        }
    }
}
