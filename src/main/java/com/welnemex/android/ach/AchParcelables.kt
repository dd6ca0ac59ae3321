package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatch

/**
 * Convert [ActiveAchBatch] to [ParcelableActiveAchBatch]
 */
internal fun ActiveAchBatch.toParcelable(): ParcelableActiveAchBatch =
    ParcelableActiveAchBatch(
        achBatchId.id,
        totalDebits,
        totalCredits,
        batchName,
        secCode,
        batchDescription,
        achCompanyName,
        achCompanyId,
        companyType,
        status,
        discretionaryData
    )

/**
 * Convert [ParcelableActiveAchBatch] to [ActiveAchBatch]
 */
internal fun ParcelableActiveAchBatch.toDomain(): ActiveAchBatch =
    ActiveAchBatch(
        AchBatchId(achBatchId),
        totalDebits,
        totalCredits,
        batchName,
        secCode,
        batchDescription,
        achCompanyName,
        achCompanyId,
        companyType,
        status,
        discretionaryData
    )

/**
 * Convert [HistoricalAchBatch] to [ParcelableHistoricalAchBatch]
 */
internal fun HistoricalAchBatch.toParcelable(): ParcelableHistoricalAchBatch =
    ParcelableHistoricalAchBatch(
        id.id,
        batchId.id,
        batchName,
        achCompanyName,
        secCode,
        processedDate,
        totalDebits,
        totalCredits,
        batchDescription
    )

/**
 * Convert [ParcelableHistoricalAchBatch] to [HistoricalAchBatch]
 */
internal fun ParcelableHistoricalAchBatch.toDomain(): HistoricalAchBatch =
    HistoricalAchBatch(
        AchBatchHistoryEventId(achBatchHistoryEventId),
        AchBatchId(batchId),
        batchName,
        achCompanyName,
        secCode,
        processedDate,
        totalDebits,
        totalCredits,
        batchDescription
    )
