/*
 * Builds ViewModelProvider.Factory instances for the recipients screen. It holds the shared
 * dependencies, so callers supply only the per-screen values: the starting recipient count and the
 * batch.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.usecase.ActiveAchBatchRecipientPagerFactory
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class ActiveAchBatchRecipientsViewModelFactory(
    private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
    private val dispatchers: DispatcherProvider,
    private val recipientPagerFactory: ActiveAchBatchRecipientPagerFactory
) {

    fun create(
        initialRecipientCount: Long,
        batch: ActiveAchBatch
    ): ViewModelProvider.Factory =
        viewModelFactory {
            // Each time the lambda runs, it builds a new view model that pairs the held
            // dependencies with the count and batch captured from this create call.
            ActiveAchBatchRecipientsViewModel(
                initialRecipientCount = initialRecipientCount,
                batch = batch,
                recipientPagerFactory = recipientPagerFactory,
                observeAchEntitlementsUseCase = observeAchEntitlementsUseCase,
                dispatchers = dispatchers
            )
        }
}
