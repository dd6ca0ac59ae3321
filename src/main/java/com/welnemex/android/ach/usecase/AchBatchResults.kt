/*
 * Outcomes of loading batches and of initiating one. The Error cases carry nothing, while
 * Unsuccessful carries the message to show. A successful initiation may lack a confirmation
 * number, which is held as an Arrow Option.
 */
package com.welnemex.android.ach.usecase

import arrow.core.Option
import com.welnemex.android.ach.model.AchBatchDetail
import com.welnemex.android.ach.model.AchBatchOverview
import org.joda.time.LocalDate

sealed class GetAchBatchesResult {
    /**
     * Effective dates use Joda LocalDate, as BatchInitiationRequest does.
     */
    data class Success(
        val batches: List<AchBatchOverview>,
        val effectiveDates: List<LocalDate>,
    ) : GetAchBatchesResult()

    object Error : GetAchBatchesResult()
}

sealed class GetAchBatchResult {
    data class Success(val batch: AchBatchDetail) : GetAchBatchResult()

    object Error : GetAchBatchResult()
}

sealed class BatchInitiationError {
    object Generic : BatchInitiationError()

    data class Unsuccessful(val message: String) : BatchInitiationError()
}

data class SuccessfulBatchInitiation(
    val message: String,
    val confirmationNumber: Option<String>,
)
