package com.welnemex.android.ach.model

import java.math.BigDecimal

/**
 * A batch awaiting initiation, with the offset accounts it may be balanced against.
 */
data class AchBatchDetail(
    val offsetAllowed: Boolean,
    val offsetAccounts: List<AchOffsetAccount>,
    val batchId: String,
    val name: String,
    val code: String,
    val companyName: String,
    val totalDebits: BigDecimal,
    val totalCredits: BigDecimal,
    val preInitSuccess: Boolean,
    val preInitMessage: String?,
)
