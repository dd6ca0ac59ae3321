/*
 * Builds a ViewModelProvider.Factory for one batch, holding the shared use cases and dispatchers
 * once while the batch is supplied on each call to create.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class HistoricalAchBatchDetailsViewModelFactory(
  private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  private val getHistoricalBatchRecipientCountUseCase: GetHistoricalBatchRecipientCountUseCase,
  private val dispatchers: DispatcherProvider,
) {
  /**
   * Each call returns a new factory whose lambda builds the view model from this batch and the
   * stored dependencies.
   */
  fun create(batch: HistoricalAchBatch): ViewModelProvider.Factory =
    viewModelFactory {
      HistoricalAchBatchDetailsViewModel(
        batch = batch,
        observeAchEntitlementsUseCase = observeAchEntitlementsUseCase,
        getHistoricalBatchRecipientCountUseCase = getHistoricalBatchRecipientCountUseCase,
        dispatchers = dispatchers,
      )
    }
}
