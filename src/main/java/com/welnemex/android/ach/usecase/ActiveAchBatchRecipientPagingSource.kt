/*
 * Pages the recipients of one ACH batch from the network into display models for Paging, using
 * 1-based item offsets as keys. Each load turns its params into an offset and size, then fetches
 * the current user's slice of the batch on the IO dispatcher. Success becomes a page and failure
 * becomes an error. Page keys chain together: a page's nextKey is its offset plus its size, and
 * its prevKey is its own offset, which the prepend branch steps back from.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.recipient.ActiveAchBatchRecipientDisplayModel
import com.welnemex.android.ach.presentation.recipient.toDisplayModel
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.withContext
import kotlin.math.max

class ActiveAchBatchRecipientPagingSource(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val dispatchers: DispatcherProvider,
    private val achNetworkService: AchNetworkService,
    private val achBatchId: AchBatchId,
) : PagingSource<Int, ActiveAchBatchRecipientDisplayModel>() {
    class UnableToFetchActiveAchBatchRecipientsException : Exception(
        "Unable to load active ACH batch recipients"
    )

    /**
     * Maps the 0-based anchor position to a 1-based offset, so anchor 9 refreshes from offset 10.
     * A null anchor leads to a refresh with a null key, which load treats as offset 1.
     */
    override fun getRefreshKey(
        state: PagingState<Int, ActiveAchBatchRecipientDisplayModel>,
    ): Int? = state.anchorPosition?.let { it + STARTING_OFFSET }

    override suspend fun load(
        params: LoadParams<Int>
    ): LoadResult<Int, ActiveAchBatchRecipientDisplayModel> {
        return withContext(dispatchers.io) {
            val (currentOffset, loadSize) = when (params) {
                is LoadParams.Refresh -> (params.key ?: STARTING_OFFSET) to params.loadSize
                is LoadParams.Append -> params.key to params.loadSize
                is LoadParams.Prepend -> {
                    // Steps back one page from the earliest loaded offset. For example, key 5 with
                    // loadSize 20 gives adjustedKey -15, so the load starts at offset 1 with size
                    // 4.
                    val adjustedKey = params.key - params.loadSize
                    max(adjustedKey, STARTING_OFFSET) to if (adjustedKey < STARTING_OFFSET) {
                        // Shrink the load size so the offset never goes below the starting offset
                        adjustedKey + params.loadSize - STARTING_OFFSET
                    } else {
                        // With key 21 and loadSize 20, adjustedKey is 1, which is not below the
                        // start, so all 20 items are loaded from offset 1.
                        params.loadSize
                    }
                }
            }
            // The current user is looked up again on every load, inside the IO context.
            val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
            // Only the last item of a page that has no further results is marked as the last
            // element, and every item carries the total count.
            achNetworkService.getActiveAchBatchRecipients(
                userId,
                achBatchId,
                currentOffset.toLong(),
                loadSize.toLong(),
            ).fold(
                {
                    // The failure value is not inspected, so every failure becomes the same
                    // exception.
                    LoadResult.Error(
                        UnableToFetchActiveAchBatchRecipientsException()
                    )
                },
                { result ->
                    LoadResult.Page(
                        data = result.results.mapIndexed { index, recipient ->
                            recipient.toDisplayModel(
                                isLastElement = (index == result.results.lastIndex) && !result.hasMoreResults,
                                totalRecipientCount = result.totalNumberOfAvailableResults,
                            )
                        },
                        nextKey = if (result.hasMoreResults) currentOffset + loadSize else null,
                        prevKey = if (currentOffset <= STARTING_OFFSET) {
                            // Offset 1 has nothing before it, so prepending stops here.
                            null
                        } else {
                            // For example, a page loaded at offset 21 with size 20 gets nextKey 41
                            // and prevKey 21.
                            currentOffset
                        },
                    )
                },
            )
        }
    }

    companion object {
        private const val STARTING_OFFSET = 1
    }
}
