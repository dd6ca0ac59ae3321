/*
 * Builds a Paging 3 pager that lists active ACH batches in pages of 50 items, with placeholders
 * turned off. The pager calls the factory lambda whenever it needs a new source, so each
 * invalidation gets a fresh ActiveAchBatchListPagingSource built from the same three injected
 * dependencies.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.Pager
import androidx.paging.PagingConfig

import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.active.ActiveAchBatchDisplayModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

class ActiveAchBatchListPagerFactory(
    private val achNetworkService: AchNetworkService,
    private val dispatcherProvider: DispatcherProvider,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    fun create(): Pager<Int, ActiveAchBatchDisplayModel> =
        Pager(
            PagingConfig(
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE,
                pageSize = PAGE_SIZE
            )
        ) {
            // A new instance is built on every call because Paging cannot reuse a PagingSource
            // once it has been invalidated.
            ActiveAchBatchListPagingSource(
                requireCurrentUserUseCase = requireCurrentUserUseCase,
                dispatchers = dispatcherProvider,
                achNetworkService = achNetworkService
            )
        }

    companion object {
        /**
         * It is also used as initialLoadSize, so the first load asks for 50 items rather than the
         * Paging default of three pages.
         */
        private const val PAGE_SIZE = 50
    }
}
