/*
 * Builds a Paging 3 pager over the recipients of a single ACH batch, in pages of 50 items with no
 * placeholders. The batch id passed to create is captured by the factory lambda. Every
 * ActiveAchBatchRecipientPagingSource the pager builds after an invalidation therefore queries
 * that same batch and shares the network, dispatcher and current-user dependencies.
 */
package com.welnemex.android.ach.usecase

import androidx.paging.Pager
import androidx.paging.PagingConfig

import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.presentation.recipient.ActiveAchBatchRecipientDisplayModel
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider

class ActiveAchBatchRecipientPagerFactory(
    private val achNetworkService: AchNetworkService,
    private val dispatcherProvider: DispatcherProvider,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase
) {

    /**
     * Each pager is tied to the batch it was created for, so showing another batch needs another
     * call to create.
     */
    fun create(achBatchId: AchBatchId): Pager<Int, ActiveAchBatchRecipientDisplayModel> =
        Pager(
            PagingConfig(
                enablePlaceholders = false,
                initialLoadSize = PAGE_SIZE,
                pageSize = PAGE_SIZE
            )
        ) {
            ActiveAchBatchRecipientPagingSource(
                requireCurrentUserUseCase = requireCurrentUserUseCase,
                dispatchers = dispatcherProvider,
                achNetworkService = achNetworkService,
                achBatchId = achBatchId
            )
        }

    companion object {
        /**
         * It also sets initialLoadSize, so the first load asks for 50 items instead of three
         * pages.
         */
        private const val PAGE_SIZE = 50
    }
}
