/*
 * Immutable snapshot of the dual-pane screen: the chosen tab, two entitlement-driven detail flags
 * and one optional selected batch per tab.
 */
package com.welnemex.android.ach.presentation

import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch

data class AchDualPaneViewState(
  val selectedTab: AchListTab,
  val viewBatchDetailsEnabled: Boolean,
  val viewHistoryDetailsEnabled: Boolean,
  val selectedActiveBatch: ActiveAchBatch?,
  val selectedHistoricalBatch: HistoricalAchBatch?,
)
