/*
 * Shows one historical ACH batch's details: the view state is filled from the batch's own fields
 * at construction, with amounts formatted as currency and the date formatted, while the recipient
 * count starts empty. In init, the view model watches entitlements to decide whether the details
 * may stay visible. In parallel it loads the recipient count on the io dispatcher and merges it
 * into the state. Navigation to the recipients screen passes the batch and whatever count is known
 * at that moment.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnemex.android.ach.AchDestinations
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.usecase.GetHistoricalBatchRecipientCountUseCase
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.DecimalFormatUtil.getCurrencyFormatter
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.navigation.NavigationLiveEvent
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.datetime.singleDateFormat
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull

class HistoricalAchBatchDetailsViewModel(
  private val batch: HistoricalAchBatch,
  observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  getHistoricalBatchRecipientCountUseCase: GetHistoricalBatchRecipientCountUseCase,
  dispatchers: DispatcherProvider,
) : ViewModel() {
  val navigation = NavigationLiveEvent()

  /**
   * totalRecipientState is null until the count load in init finishes, so null here means the
   * count has not arrived yet.
   */
  val viewState: NonNullMutableLiveData<HistoricalAchBatchDetailsViewState> =
    NonNullMutableLiveData(
      HistoricalAchBatchDetailsViewState(
        batchName = batch.batchName,
        batchCreditAmount = getCurrencyFormatter().format(batch.totalCredits),
        batchDebitAmount = getCurrencyFormatter().format(batch.totalDebits),
        processedDate = batch.processedDate.singleDateFormat(),
        achCompany = batch.achCompanyName,
        secCode = batch.secCode,
        description = batch.batchDescription,
        totalRecipientState = null,
      )
    )

  val removeDetails = SingleLiveEvent<Unit>()

  init {
    // Hide the details once the entitlement to view them is missing
    observeAchEntitlementsUseCase
      .observe()
      .filterNotNull()
      .observeWithViewModel(this, dispatchers) { entitlements ->
        if (entitlements.viewHistoryDetailsEnabled.not()) {
          // Each emission with the flag off fires the event again, not just the first.
          removeDetails.call()
        }
      }

    viewModelScope.launch {
      // The use case runs off the main thread, and the result is applied back in viewModelScope
      // after withContext returns.
      val recipientCount =
        withContext(dispatchers.io) { getHistoricalBatchRecipientCountUseCase.run(batch.id) }
      // copy replaces only the recipient field, so the formatted batch fields set at construction
      // are kept.
      viewState.applyUpdate { copy(totalRecipientState = recipientCount) }
    }
  }

  fun onHistoricalRecipientsSelected() {
    val viewState = viewState.value
    navigation.navigate(
      AchDestinations.Ach.HistoricalAchBatchDetails.toRecipients,
      AchDestinations.Ach.HistoricalAchBatchRecipients.Args(
        batch = batch,
        totalRecipients =
          (viewState.totalRecipientState as? GetHistoricalBatchRecipientCountUseCase.Result.Success)
            ?.totalRecipients ?: 0L,
      ),
    )
  }
}
