/*
 * Holds one page of historical batch recipients, whether more pages follow, and the total
 * available count.
 */
package com.welnemex.android.ach.network

import com.welnemex.android.ach.model.HistoricalAchBatchRecipient

public data class HistoricalAchBatchRecipientsPagingResult(
	val results: List<HistoricalAchBatchRecipient>,
	val hasMoreResults: Boolean,
	val totalNumberOfAvailableResults: Long
)
