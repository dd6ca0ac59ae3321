/*
 * Holds one page of active batch recipients, whether more pages follow, and the total available
 * count.
 */
package com.welnemex.android.ach.network

import com.welnemex.android.ach.model.ActiveAchBatchRecipient

public data class ActiveAchBatchRecipientsPagingResult(
	val results: List<ActiveAchBatchRecipient>,
	val hasMoreResults: Boolean,
	val totalNumberOfAvailableResults: Long
)
