/*
 * Carries the batch, item number, amount and optional check images that
 * UpdateBatchItemSingleUseCase forwards unchanged to updateBatchItem.
 */
package com.welnemex.android.ensenta.usecase

import com.welnemex.android.ensenta.model.Batch
import java.math.BigDecimal

/**
 * The generated equals and hashCode compare the image ByteArrays by reference, not by content.
 */
data class UpdateBatchItemUseCaseParams(
    val batch: Batch,
    val itemNumber: Int,
    val amount: BigDecimal,
    val checkFrontImageBytes: ByteArray?,
    val checkBackImageBytes: ByteArray?
)
