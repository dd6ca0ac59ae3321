/*
 * Holds the preformatted text and card-position styling for one historical ACH batch row, together
 * with the source batch and its history event id.
 */
package com.welnemex.android.ach.presentation.historical

import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.common.ui.widget.CardBackground

data class HistoricalAchBatchDisplayModel(
  val batch: HistoricalAchBatch,
  val id: AchBatchHistoryEventId,
  val name: String,
  val amount: String,
  val type: String,
  val subText: String,
  val elevatedSection: CardBackground.Section,
  val showDivider: Boolean,
)
