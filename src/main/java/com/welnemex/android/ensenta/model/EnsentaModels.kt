package com.welnemex.android.ensenta.model

import java.math.BigDecimal

data class DepositId(val id: String)

enum class DepositStatus {
    PENDING,
    ACCEPTED,
    REJECTED,
}

data class DepositItem(
    val id: DepositItemId,
    val amount: BigDecimal,
    val status: DepositStatus,
)

/** An open deposit on the server, to which checks are added until it is submitted. */
data class Batch(val id: String)

/** One check of a batch; [itemId] is its item number within the batch. */
data class BatchItem(
    val itemId: Int,
    val amount: BigDecimal,
    val front: ByteArray?,
    val back: ByteArray?,
)

/** What the server read from a check: the amount it found and whether the check passed. */
data class BatchItemProcessingResult(
    val accepted: Boolean,
    val recognizedAmount: BigDecimal?,
    val message: String?,
)

/** An account the user may deposit to; [accountIndex] names it when a batch is created. */
data class EnsentaAccount(
    val accountIndex: Int,
    val accountId: String,
    val accountType: String,
    val maskedAccountNumber: String,
    val name: String,
)
