/*
 * One page of active batches, whether more remain, and the overall total.
 */
package com.welnemex.android.ach.network

import com.welnemex.android.ach.model.ActiveAchBatch

public data class ActiveAchBatchPagingResult(
	val results: List<ActiveAchBatch>,
	val hasMoreResults: Boolean,
	val totalNumberOfAvailableResults: Long
)
