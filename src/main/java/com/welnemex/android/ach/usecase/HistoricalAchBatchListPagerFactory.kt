/*
 * Builds a Paging 3 Pager over the current user's historical ACH batches. Its factory lambda makes
 * a fresh HistoricalAchBatchListPagingSource each time the pager needs one, such as after
 * invalidation, so no load state carries over from one source to the next.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.Pager
import androidx.paging.PagingConfig
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.historical.HistoricalAchBatchDisplayModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

class HistoricalAchBatchListPagerFactory(
    private val achNetworkService: AchNetworkService,
    private val dispatcherProvider: DispatcherProvider,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    companion object {
        private const val PAGE_SIZE = 50
    }

    fun create(): Pager<Int, HistoricalAchBatchDisplayModel> {
        return Pager(
            config = PagingConfig(
                pageSize = PAGE_SIZE,
                initialLoadSize = PAGE_SIZE,
                enablePlaceholders = false
            ),
            pagingSourceFactory = {
                HistoricalAchBatchListPagingSource(
                    requireCurrentUserUseCase,
                    dispatcherProvider,
                    achNetworkService
                )
            }
        )
    }
}
