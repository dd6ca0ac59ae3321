/*
 * Outcomes of adding one batch item, as mapped by AddBatchItemSingleUseCase from the API response.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.model.BatchItemProcessingResult

sealed class AddBatchItemResult {
  data class SuccessfulSubmissionAndProcessing(val itemId: Int, val result: BatchItemProcessingResult) : AddBatchItemResult()
  data class SuccessfulSubmission(val itemId: Int) : AddBatchItemResult()
  object Failure : AddBatchItemResult()
  /**
   * Produced only for the API's session-expired error, kept apart from Failure.
   */
  object EnsentaSessionExpired : AddBatchItemResult()
}
