package com.welnemex.android.ensenta.deposit.add

import com.welnemex.android.ensenta.deposit.EnsentaDepositInProgress
import com.welnemex.android.ensenta.usecase.AddBatchItemResult

/** What a check screen shows: idle, sending the check, or why the check was not taken. */
sealed class CheckEntryState {
    object Idle : CheckEntryState()
    object Sending : CheckEntryState()
    data class Error(val reason: CheckEntryError) : CheckEntryState()
}

enum class CheckEntryError { MISSING_AMOUNT, MISSING_IMAGES, SESSION_EXPIRED, FAILURE }

/** The deposit with the check the server took, or the error it gave. */
internal fun EnsentaDepositInProgress.after(result: AddBatchItemResult, batchId: String, amount: java.math.BigDecimal): Pair<EnsentaDepositInProgress?, CheckEntryError?> =
    when (result) {
        is AddBatchItemResult.SuccessfulSubmissionAndProcessing ->
            copy(batchId = batchId).withCheck(result.itemId, amount, result.result) to null
        is AddBatchItemResult.SuccessfulSubmission -> copy(batchId = batchId).withCheck(result.itemId, amount, null) to null
        AddBatchItemResult.EnsentaSessionExpired -> null to CheckEntryError.SESSION_EXPIRED
        AddBatchItemResult.Failure -> null to CheckEntryError.FAILURE
    }
