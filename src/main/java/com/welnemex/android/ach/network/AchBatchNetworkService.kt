/*
 * Declares suspend network calls that read one or all of a user's ach batches and initiate a batch
 * with a BatchInitiationRequest.
 */
package com.welnemex.android.ach.network

import arrow.core.Either
import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.usecase.BatchInitiationError
import com.welnemex.android.ach.usecase.GetAchBatchResult
import com.welnemex.android.ach.usecase.GetAchBatchesResult
import com.welnemex.android.ach.usecase.SuccessfulBatchInitiation
import com.welnemex.android.user.model.UserId

public interface AchBatchNetworkService {
	public suspend fun getAchBatch(userId: UserId, batchId: String): GetAchBatchResult
	public suspend fun getAchBatches(userId: UserId): GetAchBatchesResult
	/**
	 * Unlike the two reads, which return their own result types, initiation returns an Either
	 * whose left side is a BatchInitiationError.
	 */
	public suspend fun initiateAchBatch(userId: UserId, batchId: String, request: BatchInitiationRequest): Either<BatchInitiationError, SuccessfulBatchInitiation>
}
