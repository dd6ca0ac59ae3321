package com.welnemex.android.ach.model

import java.math.BigDecimal

/**
 * Domain form of an active batch, with a typed id, exact amounts and enum type and status.
 * ParcelableActiveAchBatch carries the same fields.
 */
data class ActiveAchBatch(
    val achBatchId: AchBatchId,
    val totalDebits: BigDecimal,
    val totalCredits: BigDecimal,
    val batchName: String,
    val secCode: String,
    val batchDescription: String,
    val achCompanyName: String,
    val achCompanyId: String,
    val companyType: AchCompanyType,
    val status: ActiveAchBatchStatus,
    val discretionaryData: String?,
)
