/*
 * Holds the use cases and dispatchers shared by all details screens. For each batch it returns a
 * ViewModelProvider.Factory that builds an ActiveAchBatchDetailsViewModel bound to that batch.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.utils.DispatcherProvider

class ActiveAchBatchDetailsViewModelFactory(
  private val observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  private val getActiveBatchRecipientCountUseCase: GetActiveBatchRecipientCountUseCase,
  private val dispatchers: DispatcherProvider,
) {
  /**
   * Each call returns a new factory that captures the given batch and passes the same dependency
   * instances through.
   */
  fun create(batch: ActiveAchBatch): ViewModelProvider.Factory = viewModelFactory {
    ActiveAchBatchDetailsViewModel(
      batch,
      observeAchEntitlementsUseCase,
      getActiveBatchRecipientCountUseCase,
      dispatchers
    )
  }
}
