/*
 * Converts batch overviews and details from their network form, and converts the initiation
 * request into network form. Amounts arrive as text and are parsed with BigDecimal(String), which
 * throws NumberFormatException on non-numeric text, so one bad amount fails the whole mapping.
 */
package com.welnemex.android.ach.network.mappers

import com.welnemex.android.ach.model.AchBatchDetail
import com.welnemex.android.ach.model.AchBatchOverview
import com.welnemex.android.ach.model.AchOffsetAccount
import com.welnemex.android.ach.model.BatchInitiationRequest
import com.welnemex.android.ach.network.NetworkAchBatchDetail
import com.welnemex.android.ach.network.NetworkAchBatchOverview
import com.welnemex.android.ach.network.NetworkAchOffsetAccount
import com.welnemex.android.ach.network.NetworkBatchInitiationOffsetAccount
import com.welnemex.android.ach.network.NetworkBatchInitiationRequest
import java.math.BigDecimal

/**
 * BigDecimal keeps the scale of the text, so "100.10" stays 100.10. Data class equality uses
 * BigDecimal.equals, so an overview holding 100.1 is not equal to one holding 100.10.
 */
internal fun NetworkAchBatchOverview.toDomain(): AchBatchOverview =
    AchBatchOverview(
        batchId = batchId,
        name = name,
        code = code,
        companyName = companyName,
        totalDebits = BigDecimal(totalDebits),
        totalCredits = BigDecimal(totalCredits),
    )

/**
 * Arguments are positional and follow AchOffsetAccount's order: pseudoName, accountNumber,
 * accountType. All three are Strings, so a swap would still compile.
 */
internal fun NetworkAchOffsetAccount.toDomain(): AchOffsetAccount =
    AchOffsetAccount(pseudoName, accountNumber, accountType)

/**
 * Offset accounts keep their order, and an empty list maps to an empty list.
 */
internal fun NetworkAchBatchDetail.toDomain(): AchBatchDetail =
    AchBatchDetail(
        offsetAllowed = offsetAllowed,
        offsetAccounts = offsetAccounts.map { it.toDomain() },
        batchId = batchId,
        name = name,
        code = code,
        companyName = companyName,
        totalDebits = BigDecimal(totalDebits),
        totalCredits = BigDecimal(totalCredits),
        preInitSuccess = preInitSuccess,
        preInitMessage = preInitMessage,
    )

/**
 * The effective date goes out as an ISO date (yyyy-MM-dd).
 */
internal fun BatchInitiationRequest.toNetwork(): NetworkBatchInitiationRequest =
    NetworkBatchInitiationRequest(
        resetAmountToZero = resetAmountToZero,
        effectiveDate = effectiveDate.toString(),
        offsetAccount = offsetAccount?.let { NetworkBatchInitiationOffsetAccount(it.accountType, it.accountNumber) },
    )
