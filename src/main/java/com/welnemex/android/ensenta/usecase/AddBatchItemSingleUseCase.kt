/*
 * Submits one check, with its amount and front and back images, as an item of the given batch for
 * the current user, and maps the API response to an AddBatchItemResult. The item number is peeked
 * from BatchItemIdRepository before the request and popped only in the two success branches, so a
 * failure or expired session leaves that number for the next attempt.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.model.BatchItem
import com.welnemex.android.ensenta.network.EnsentaApiService
import com.welnemex.android.ensenta.network.PostBatchItemResponse
import com.welnemex.android.ensenta.persistence.BatchItemIdRepository
import com.welnemex.android.ensenta.persistence.EnsentaTimeProvider
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase

class AddBatchItemSingleUseCase(
  private val ensentaApiService: EnsentaApiService,
  private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
  private val ensentaTimeProvider: EnsentaTimeProvider,
  private val batchItemIdRepository: BatchItemIdRepository,
  dispatchers: DispatcherProvider,
) : SingleUseCase<AddBatchItemUseCaseParams, AddBatchItemResult>(dispatchers) {
  override suspend fun run(params: AddBatchItemUseCaseParams): AddBatchItemResult {
    // Peek the current batch item number; it is only consumed once the submission succeeds
    val itemId = batchItemIdRepository.peekCurrentItemId(params.batch)
    val batchItem = BatchItem(
      itemId,
      params.amount,
      params.checkFrontImageBytes,
      params.checkBackImageBytes,
    )
    // Read on every call, so the request goes out under whichever user is current at submission
    // time.
    val welnemexId = requireCurrentUserUseCase.run().welnemexId

    // The session-expired branch must come before the general Error branch because when takes the
    // first match; reversed, expired sessions would be reported as Failure.
    return when (val response = ensentaApiService.postBatchItem(welnemexId, params.batch, batchItem, ensentaTimeProvider)) {
      is PostBatchItemResponse.SuccessfulSubmissionAndProcessing -> {
        batchItemIdRepository.popCurrentItemId(params.batch)
        AddBatchItemResult.SuccessfulSubmissionAndProcessing(itemId, response.result)
      }
      is PostBatchItemResponse.SuccessfulSubmission -> {
        batchItemIdRepository.popCurrentItemId(params.batch)
        AddBatchItemResult.SuccessfulSubmission(itemId)
      }
      is PostBatchItemResponse.Error.EnsentaSessionExpired -> AddBatchItemResult.EnsentaSessionExpired
      is PostBatchItemResponse.Error -> AddBatchItemResult.Failure
    }
  }
}
