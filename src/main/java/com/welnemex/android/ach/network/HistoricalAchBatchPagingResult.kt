/*
 * One page of historical batches, whether more remain, and the overall result total.
 */
package com.welnemex.android.ach.network

import com.welnemex.android.ach.model.HistoricalAchBatch

public data class HistoricalAchBatchPagingResult(
	val results: List<HistoricalAchBatch>,
	val hasMoreResults: Boolean,
	val totalNumberOfAvailableResults: Long
)
