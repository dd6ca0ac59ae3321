/*
 * Shows the details of one ACH batch. The view state is built straight from the batch when the
 * view model is created. The recipient count is then loaded on the IO dispatcher and copied into
 * that state. Entitlement updates can fire removeDetails. onActiveRecipientsSelected passes the
 * batch and the loaded count on through navigation.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.usecase.GetActiveBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActiveAchBatchDetailsViewModel(
  private val batch: ActiveAchBatch,
  observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  getActiveBatchRecipientCountUseCase: GetActiveBatchRecipientCountUseCase,
  dispatchers: DispatcherProvider,
) : ViewModel() {
  /**
   * Every field except the recipient count comes from the batch at construction. The count slot
   * starts as null and is filled only when the coroutine in init finishes.
   */
  val viewState =
    NonNullMutableLiveData(
      ActiveAchBatchDetailsViewState(
        batch.batchName,
        batch.status.toDetailsDisplayString(),
        batch.status.detailsChipBackground(),
        DecimalFormatUtil.getCurrencyFormatter().format(batch.totalCredits),
        DecimalFormatUtil.getCurrencyFormatter().format(batch.totalDebits),
        batch.achCompanyName,
        batch.achCompanyId,
        batch.secCode,
        batch.batchDescription,
        batch.discretionaryData,
        null,
        batch.isNotBalanced()
      )
    )
  val navigation = NavigationLiveEvent()
  val removeDetails = SingleLiveEvent<Unit>()

  init {
    observeAchEntitlementsUseCase
      .observe()
      .filterNotNull()
      .observeWithViewModel(this, dispatchers) {
        // Null entitlements are filtered out before this point. Only a false flag emits
        // removeDetails; a true one leaves the screen as it is.
        if (!it.viewBatchDetailsEnabled) {
          removeDetails.call()
        }
      }
    viewModelScope.launch {
      // The use case runs off the main thread, and its result is stored as returned, whatever
      // variant it is.
      val totalRecipientState =
        withContext(dispatchers.io) { getActiveBatchRecipientCountUseCase.run(batch.achBatchId) }
      viewState.applyUpdate { copy(totalRecipientState = totalRecipientState) }
    }
  }

  fun onActiveRecipientsSelected() {
    // The count falls back to 0L while it is still null or when it is not a Success. For example,
    // tapping before loading ends passes 0L.
    navigation.navigate(
      AchDestinations.Ach.ActiveAchBatchDetails.toRecipients,
      AchDestinations.Ach.ActiveAchBatchRecipients.Args(
        batch,
        (viewState.value.totalRecipientState as?
            GetActiveBatchRecipientCountUseCase.Result.Success)
          ?.totalRecipients
          ?: 0L
      )
    )
  }
}
