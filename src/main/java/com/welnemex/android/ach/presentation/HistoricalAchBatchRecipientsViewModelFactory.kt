/*
 * Keeps the dependencies shared by every recipients screen and, for each batch, hands back a
 * ViewModelProvider.Factory that builds the ViewModel with that batch and its starting count.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.usecase.HistoricalAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class HistoricalAchBatchRecipientsViewModelFactory(
    private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
    private val dispatchers: DispatcherProvider,
    private val recipientPagerFactory: HistoricalAchBatchRecipientPagerFactory
) {
    /**
     * Each call returns a new factory that captures these two arguments, while the use case,
     * dispatchers and pager factory are the same instances for every call.
     */
    fun create(
        initialRecipientCount: Long,
        batch: HistoricalAchBatch
    ): ViewModelProvider.Factory = viewModelFactory {
        HistoricalAchBatchRecipientsViewModel(
            initialRecipientCount = initialRecipientCount,
            batch = batch,
            recipientPagerFactory = recipientPagerFactory,
            observeAchEntitlementsUseCase = observeAchEntitlementsUseCase,
            dispatchers = dispatchers,
        )
    }
}
