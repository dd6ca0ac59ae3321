/*
 * Immutable snapshot for the ACH list, with a nullable paging load state for each tab, list and
 * detail permission flags, and an optional selected batch for each tab.
 */
package com.welnemex.android.ach.presentation

import androidx.paging.CombinedLoadStates
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch

data class AchListState(
  val selectedTab: AchListTab,
  val activeTabLoadState: CombinedLoadStates?,
  val historicalTabLoadState: CombinedLoadStates?,
  val viewBatchListEnabled: Boolean,
  val viewHistoryListEnabled: Boolean,
  val viewBatchDetailsEnabled: Boolean,
  val viewHistoryDetailsEnabled: Boolean,
  val selectedActiveBatch: ActiveAchBatch?,
  val selectedHistoricalBatch: HistoricalAchBatch?,
)
