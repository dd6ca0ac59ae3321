/*
 * Loads pages of recipients for one historical ACH batch as a Paging source keyed by 1-based
 * offsets. Each load turns the load type into an offset and limit, resolves the current user, and
 * requests that slice from the network service. A successful response becomes display models plus
 * previous and next keys, and a failed one becomes a LoadResult.Error. All of this runs on the io
 * dispatcher.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState

import arrow.core.Either

import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.recipient.HistoricalAchBatchRecipientDisplayModel
import com.welnemex.android.ach.presentation.recipient.toDisplayModel
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.withContext

class HistoricalAchBatchRecipientPagingSource(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val dispatchers: DispatcherProvider,
    private val achNetworkService: AchNetworkService,
    private val historicalAchBatchId: AchBatchHistoryEventId
) : PagingSource<Int, HistoricalAchBatchRecipientDisplayModel>() {
    companion object {
        /**
         * Offsets start at 1, so every clamp and key comparison uses this value rather than zero.
         */
        private const val STARTING_OFFSET = 1
    }

    class UnableToFetchHistoricalAchBatchRecipientsException :
        Exception("Unable to load historical ACH batch recipients")

    /**
     * Refresh reloads from the anchor position, moved to 1-based offsets; when it is null, load
     * falls back to STARTING_OFFSET.
     */
    override fun getRefreshKey(state: PagingState<Int, HistoricalAchBatchRecipientDisplayModel>): Int? = state.anchorPosition?.let { it + STARTING_OFFSET }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HistoricalAchBatchRecipientDisplayModel> = withContext(dispatchers.io) {
        // Refresh without a key starts at the first offset; Append uses its key as given.
        val (offset, limit) = when (params) {
            is LoadParams.Refresh -> Pair(params.key ?: STARTING_OFFSET, params.loadSize)

            is LoadParams.Append -> Pair(params.key, params.loadSize)

            is LoadParams.Prepend -> {
                // Clamp the offset to the first page and shrink the size when it runs past the start
                val prependKey = params.key - params.loadSize
                // With key 41 and loadSize 20 this requests offset 21, limit 20; with key 11 it
                // requests offset 1, limit 10.
                val loadKey = maxOf(prependKey, STARTING_OFFSET)
                // Shrinking the limit makes the clamped page end right before the key, so rows
                // already loaded are not fetched again.
                val loadSize = if (prependKey < STARTING_OFFSET) params.loadSize + prependKey - STARTING_OFFSET else params.loadSize
                Pair(loadKey, loadSize)
            }
        }
        // The user is resolved on every load, so a changed current user is picked up on the next
        // page.
        val user = requireCurrentUserUseCase.run()

        val historicalAchBatchRecipientsResponse = achNetworkService.getHistoricalAchBatchRecipients(
            userId = UserId(user.welnemexId),
            historicalBatchId = historicalAchBatchId,
            offset = offset.toLong(),
            limit = limit.toLong()
        )

        // The Left value is dropped and replaced by a fixed exception, so callers see one error
        // type for any failure.
        return@withContext when (historicalAchBatchRecipientsResponse) {
            is Either.Left -> {
                LoadResult.Error(UnableToFetchHistoricalAchBatchRecipientsException())
            }

            is Either.Right -> {
                // Only the last row of the final page, where hasMoreResults is false, is marked as
                // the last element; every row carries the server's total count.
                val historicalAchBatchRecipients = historicalAchBatchRecipientsResponse.value.results.mapIndexed { index, historicalAchBatch ->
                    val isLastItem = index == historicalAchBatchRecipientsResponse.value.results.lastIndex
                    historicalAchBatch.toDisplayModel(
                        isLastElement = isLastItem && !historicalAchBatchRecipientsResponse.value.hasMoreResults,
                        totalRecipientCount = historicalAchBatchRecipientsResponse.value.totalNumberOfAvailableResults
                    )
                }
                // prevKey is this page's own offset because Prepend subtracts loadSize from it;
                // with offset 1 and limit 20, nextKey is 21.
                LoadResult.Page(
                    data = historicalAchBatchRecipients,
                    prevKey = if (offset > STARTING_OFFSET) offset else null,
                    nextKey = if (historicalAchBatchRecipientsResponse.value.hasMoreResults) offset + limit else null
                )
            }
        }
    }
}
