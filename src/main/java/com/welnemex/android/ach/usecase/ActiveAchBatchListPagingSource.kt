/*
 * Loads pages of the current user's active ACH batches from the network service for the Paging
 * library, using item offsets as page keys. Each load picks an offset and limit from the load
 * type, fetches on the IO dispatcher and turns failures into an error result. Successful rows
 * become display models marked as first or last in the whole list.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState

import arrow.core.Either

import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.active.ActiveAchBatchDisplayModel
import com.welnemex.android.ach.presentation.active.toDisplayModel
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.withContext

internal class ActiveAchBatchListPagingSource(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val dispatchers: DispatcherProvider,
    private val achNetworkService: AchNetworkService
) : PagingSource<Int, ActiveAchBatchDisplayModel>() {

    override fun getRefreshKey(state: PagingState<Int, ActiveAchBatchDisplayModel>): Int? {
        // Shifts the anchor position by the starting offset, so anchor 0 refreshes from offset 1.
        return state.anchorPosition?.let { it + STARTING_OFFSET }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ActiveAchBatchDisplayModel> {
        return withContext(dispatchers.io) {

            // Keys are offsets, so skip is the first item to fetch and take is how many to fetch.
            val (skip: Int, take: Int) = when (params) {
                is LoadParams.Refresh -> Pair(params.key ?: STARTING_OFFSET, params.loadSize)
                is LoadParams.Append -> Pair(params.key, params.loadSize)
                is LoadParams.Prepend -> {
                    // Clamp to the starting offset, shrinking the page by the overshoot
                    val pageOffset = params.key - params.loadSize
                    // Keeps a prepend page ending just before its key: with key 11 and loadSize
                    // 20, pageOffset is -9, so the size becomes 20 - 9 - 1 = 10, covering offsets
                    // 1 to 10.
                    val pageSize = if (pageOffset < STARTING_OFFSET) {
                        params.loadSize + pageOffset - STARTING_OFFSET
                    } else {
                        params.loadSize
                    }
                    Pair(maxOf(pageOffset, STARTING_OFFSET), pageSize)
                }
            }
            val result = achNetworkService.getActiveAchBatches(
                userId = UserId(requireCurrentUserUseCase.run().welnemexId),
                offset = skip.toLong(),
                limit = take.toLong()
            )

            when (result) {
                is Either.Left -> LoadResult.Error(
                    UnableToFetchActiveAchBatchesException()
                )

                is Either.Right -> {
                    // The next page starts right after this one: skip 1 and take 20 give 21.
                    val nextKey = if (result.value.hasMoreResults) skip + take else null
                    // A prepend with this key fetches the items that end just before this page.
                    val prevKey = if (skip > STARTING_OFFSET) skip else null

                    // Only the first row of the page at the starting offset is flagged first, and
                    // only the last row is flagged last when the server reports no more results.
                    LoadResult.Page(
                        data = result.value.results.mapIndexed { index, batch ->
                            batch.toDisplayModel(
                                isFirstElement = index == 0 && skip == STARTING_OFFSET,
                                isLastElement = index == result.value.results.lastIndex && !result.value.hasMoreResults
                            )
                        },
                        prevKey = prevKey,
                        nextKey = nextKey
                    )
                }
            }
        }
    }

    class UnableToFetchActiveAchBatchesException(
    ) : Exception("Unable to load active ACH batch")

    companion object {
        /**
         * Offsets passed to the service start at 1 rather than 0.
         */
        private const val STARTING_OFFSET = 1
    }
}
