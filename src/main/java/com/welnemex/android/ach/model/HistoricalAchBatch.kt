/*
 * One processed run of a batch: its own event id plus the batch's id, a java.time date and exact
 * totals.
 */
package com.welnemex.android.ach.model

import java.math.BigDecimal
import java.time.LocalDate

data class HistoricalAchBatch(
    val id: AchBatchHistoryEventId,
    val batchId: AchBatchId,
    val batchName: String,
    val achCompanyName: String,
    val secCode: String,
    val processedDate: LocalDate,
    val totalDebits: BigDecimal,
    val totalCredits: BigDecimal,
    val batchDescription: String,
)
