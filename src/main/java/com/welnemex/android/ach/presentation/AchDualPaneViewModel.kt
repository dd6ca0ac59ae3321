/*
 * Holds the dual-pane ACH screen state in one observable value. It starts on the Active tab with
 * both detail flags off and nothing selected. Entitlement updates then set the two detail flags,
 * while UI callbacks set the tab and the batch selections. Each update copies the current state,
 * so it changes only its own fields.
 */
package com.welnemex.android.ach.presentation

import androidx.lifecycle.ViewModel
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.flow.filterNotNull

class AchDualPaneViewModel(
  observeAchEntitlementsUseCase: ObserveAchEntitlementsUseCase,
  dispatchers: DispatcherProvider,
) : ViewModel() {

  val viewState: NonNullMutableLiveData<AchDualPaneViewState> =
    NonNullMutableLiveData(
      AchDualPaneViewState(
        selectedTab = AchListTab.Active,
        viewBatchDetailsEnabled = false,
        viewHistoryDetailsEnabled = false,
        selectedActiveBatch = null,
        selectedHistoricalBatch = null,
      )
    )

  init {
    observeWithViewModel(
      observeAchEntitlementsUseCase.observe().filterNotNull(),
      this,
      dispatchers
    ) { entitlements ->
      viewState.applyUpdate {
        copy(
          viewBatchDetailsEnabled = entitlements.viewBatchDetailsEnabled,
          viewHistoryDetailsEnabled = entitlements.viewHistoryDetailsEnabled
        )
      }
    }
  }

  fun onTabSelected(selectedTab: AchListTab) {
    viewState.applyUpdate {
      copy(selectedTab = selectedTab)
    }
  }

  /**
   * A null argument clears the active-batch selection and leaves the historical selection
   * unchanged.
   */
  fun onActiveBatchSelected(selectedBatch: ActiveAchBatch?) {
    viewState.applyUpdate {
      copy(selectedActiveBatch = selectedBatch)
    }
  }

  fun onHistoricalBatchSelected(selectedBatch: HistoricalAchBatch?) {
    viewState.applyUpdate {
      copy(selectedHistoricalBatch = selectedBatch)
    }
  }
}
