/*
 * Maps the decoded deposit-limit record to the domain model, copying counts unchanged and parsing
 * each amount string into a BigDecimal.
 */
@file:JvmName("NetworkRemoteDepositLimitKt")

package com.welnemex.android.deposit

import com.welnemex.android.deposit.model.RemoteDepositLimit
import java.math.BigDecimal

/**
 * A null amount stays null, but any non-null amount string that BigDecimal cannot parse throws
 * NumberFormatException, so one bad amount fails the whole conversion.
 */
fun NetworkRemoteDepositLimit.toDomain() =
    RemoteDepositLimit(
        dailyDepositsCount = dailyDepositsCount,
        dailyDepositsLimit = dailyDepositsLimit,
        dailyAmount = dailyAmount?.let(::BigDecimal),
        dailyAmountLimit = dailyAmountLimit?.let(::BigDecimal),
        periodDepositsCount = periodDepositsCount,
        periodDepositsLimit = periodDepositsLimit,
        periodAmount = periodAmount?.let(::BigDecimal),
        periodAmountLimit = periodAmountLimit?.let(::BigDecimal),
        singleDepositAmountLimit = singleDepositAmountLimit?.let(::BigDecimal),
    )
