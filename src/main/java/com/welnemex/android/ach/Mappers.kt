/*
 * Converts the network-side ACH batch and recipient objects into domain models and paging results.
 * Each response mapper maps its results list item by item with the matching item mapper and copies
 * the paging fields unchanged. Item mappers wrap raw ids in typed id classes and parse amount
 * strings into BigDecimal. They also turn status, company-type and transaction-type strings into
 * enums through the String extensions, which fall back to a catch-all value for unmatched text
 * instead of failing.
 */
package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.AchBatchRecipientTransactionType
import com.welnemex.android.ach.model.AchCompanyType
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.ach.model.ActiveAchBatchRecipient
import com.welnemex.android.ach.model.ActiveAchBatchStatus
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.ach.model.HistoricalAchBatchRecipient
import com.welnemex.android.ach.network.ActiveAchBatchPagingResult
import com.welnemex.android.ach.network.ActiveAchBatchRecipientsPagingResult
import com.welnemex.android.ach.network.HistoricalAchBatchPagingResult
import com.welnemex.android.ach.network.HistoricalAchBatchRecipientsPagingResult
import com.welnemex.android.utils.datetime.toLocalDate
import java.math.BigDecimal

/**
 * Amounts go through the BigDecimal string constructor, so "1250.50" keeps its exact scale. A
 * blank or non-numeric string throws NumberFormatException and aborts the whole mapping.
 */
internal fun NetworkActiveAchBatch.toDomain(): ActiveAchBatch {
    return ActiveAchBatch(
        achBatchId = AchBatchId(id),
        totalDebits = BigDecimal(totalDebits),
        totalCredits = BigDecimal(totalCredits),
        batchName = batchName,
        secCode = secCode,
        batchDescription = batchDescription,
        achCompanyName = achCompanyName,
        achCompanyId = achCompanyId,
        companyType = companyType.toAchCompanyType(),
        status = status.toActiveAchBatchStatus(),
        discretionaryData = discretionaryData,
    )
}

/**
 * Result order is kept, and an empty results list gives an empty page. hasMoreResults and the
 * total count are copied as sent, not derived from the list size.
 */
internal fun NetworkActiveAchBatchResponse.toDomain(): ActiveAchBatchPagingResult {
    return ActiveAchBatchPagingResult(
        results = this.results.map { it.toDomain() },
        hasMoreResults = this.hasMoreResults,
        totalNumberOfAvailableResults = totalNumberOfAvailableResults,
    )
}

/**
 * Matching is exact and case-sensitive, so "balance" or " Balance" lands on NotRecognizedByClient;
 * unexpected server values degrade instead of crashing.
 */
internal fun String.toAchCompanyType(): AchCompanyType {
    return when (this) {
        "Balance" -> AchCompanyType.Balance
        "Difference" -> AchCompanyType.Difference
        "Offset" -> AchCompanyType.Offset
        else -> AchCompanyType.NotRecognizedByClient
    }
}

/**
 * The wire value "PendingApproval" maps to the Pending_Approval constant. Any other text,
 * including other spellings or casings, becomes Unknown.
 */
internal fun String.toActiveAchBatchStatus(): ActiveAchBatchStatus {
    return when (this) {
        "PendingApproval" -> ActiveAchBatchStatus.Pending_Approval
        "Ready" -> ActiveAchBatchStatus.Ready
        "Processed" -> ActiveAchBatchStatus.Processed
        "Initiated" -> ActiveAchBatchStatus.Initiated
        else -> ActiveAchBatchStatus.Unknown
    }
}

/**
 * A history entry carries two ids: id becomes the event id and batchId the batch id, so several
 * events can refer to one batch.
 */
internal fun NetworkHistoricalAchBatch.toDomain(): HistoricalAchBatch {
    return HistoricalAchBatch(
        id = AchBatchHistoryEventId(id),
        batchId = AchBatchId(batchId),
        batchName = batchName,
        achCompanyName = achCompanyName,
        secCode = secCode,
        processedDate = processedDate.toLocalDate(),
        totalDebits = BigDecimal(totalDebits),
        totalCredits = BigDecimal(totalCredits),
        batchDescription = batchDescription,
    )
}

internal fun NetworkHistoricalAchBatchResponse.toDomain(): HistoricalAchBatchPagingResult {
    return HistoricalAchBatchPagingResult(
        results = this.results.map { it.toDomain() },
        hasMoreResults = this.hasMoreResults,
        totalNumberOfAvailableResults = totalNumberOfAvailableResults,
    )
}

internal fun NetworkActiveAchBatchRecipientsResponse.toDomain(): ActiveAchBatchRecipientsPagingResult {
    return ActiveAchBatchRecipientsPagingResult(
        results = this.results.map { it.toDomain() },
        hasMoreResults = this.hasMoreResults,
        totalNumberOfAvailableResults = totalNumberOfAvailableResults,
    )
}

/**
 * A null individualIdentificationNumber passes through unchanged, and a malformed amount throws as
 * in the batch mapper.
 */
internal fun NetworkActiveAchBatchRecipient.toDomain(): ActiveAchBatchRecipient {
    return ActiveAchBatchRecipient(
        name = name,
        maskedAccountNumber = maskedAccountNumber,
        routingNumber = routingNumber,
        isHeld = isHeld,
        transactionType = transactionType.toAchBatchRecipientTransactionType(),
        amount = BigDecimal(amount),
        individualIdentificationNumber = individualIdentificationNumber,
    )
}

/**
 * Both the active and historical recipient mappers use this; unmatched text such as "credit"
 * becomes NotRecognizedByClient.
 */
internal fun String.toAchBatchRecipientTransactionType(): AchBatchRecipientTransactionType {
    return when (this) {
        "Credit" -> AchBatchRecipientTransactionType.Credit
        "Debit" -> AchBatchRecipientTransactionType.Debit
        else -> AchBatchRecipientTransactionType.NotRecognizedByClient
    }
}

internal fun NetworkHistoricalAchBatchRecipientsResponse.toDomain(): HistoricalAchBatchRecipientsPagingResult {
    return HistoricalAchBatchRecipientsPagingResult(
        results = this.results.map { it.toDomain() },
        hasMoreResults = this.hasMoreResults,
        totalNumberOfAvailableResults = this.totalNumberOfAvailableResults,
    )
}

/**
 * Unlike the active recipient, no routing number or held flag is carried over.
 */
internal fun NetworkHistoricalAchBatchRecipient.toDomain(): HistoricalAchBatchRecipient {
    return HistoricalAchBatchRecipient(
        name = name,
        individualIdentificationNumber = individualIdentificationNumber,
        maskedAccountNumber = maskedAccountNumber,
        amount = BigDecimal(amount),
        transactionType = transactionType.toAchBatchRecipientTransactionType(),
    )
}
