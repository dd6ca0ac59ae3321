/*
 * Result of a batch item status query: the item id with its processing result, a generic failure,
 * or an expired session.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.model.BatchItemProcessingResult

public sealed class GetBatchItemStatusResult {
    public data class Success(val itemId: Int, val result: BatchItemProcessingResult) : GetBatchItemStatusResult()
    public object Failure : GetBatchItemStatusResult()
    public object EnsentaSessionExpired : GetBatchItemStatusResult()
}
