/*
 * Declares suspend calls that fetch a user's ach entitlements and pages of active and historical
 * batches and their recipients. Pages are selected by offset and limit, and each call returns an
 * Either whose left side is an error type declared here.
 */
package com.welnemex.android.ach.network

import arrow.core.Either
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.user.model.UserId

public interface AchNetworkService {
	public suspend fun getAchEntitlements(userId: UserId): Either<SyncError, AchEntitlements>

	public suspend fun getActiveAchBatches(userId: UserId, offset: Long, limit: Long): Either<Error, ActiveAchBatchPagingResult>

	public suspend fun getActiveAchBatchRecipients(userId: UserId, batchId: AchBatchId, offset: Long, limit: Long): Either<Error, ActiveAchBatchRecipientsPagingResult>

	public suspend fun getHistoricalAchBatches(userId: UserId, offset: Long, limit: Long): Either<Error, HistoricalAchBatchPagingResult>

	public suspend fun getHistoricalAchBatchRecipients(userId: UserId, historicalBatchId: AchBatchHistoryEventId, offset: Long, limit: Long): Either<Error, HistoricalAchBatchRecipientsPagingResult>

	/**
	 * Error carries no detail, so the paged calls report failure without a reason; only
	 * getAchEntitlements returns SyncError with a failureReason string.
	 */
	public object Error

	public data class SyncError(
		val failureReason: String
	)
}
