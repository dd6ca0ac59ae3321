/*
 * Builds a Paging 3 Pager over the recipients of one historical ACH batch. It captures the batch
 * id, so every paging source the lambda creates, including those made after invalidation, loads
 * that same batch.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.recipient.HistoricalAchBatchRecipientDisplayModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

class HistoricalAchBatchRecipientPagerFactory(
    private val achNetworkService: AchNetworkService,
    private val dispatcherProvider: DispatcherProvider,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    companion object {
        private const val PAGE_SIZE = 50
    }

    /**
     * Pages hold 50 items, the first load is also 50, and placeholders are off, so the list only
     * grows as pages arrive.
     */
    fun create(historicalBatchId: AchBatchHistoryEventId): Pager<Int, HistoricalAchBatchRecipientDisplayModel> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                initialLoadSize = PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                HistoricalAchBatchRecipientPagingSource(
                    requireCurrentUserUseCase,
                    dispatcherProvider,
                    achNetworkService,
                    historicalBatchId
                )
            }
        )
    }
}
