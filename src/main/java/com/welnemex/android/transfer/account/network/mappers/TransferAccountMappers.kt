/*
 * Maps a server transfer-only account to the domain model, turning server names for schedule
 * options and transfer types into enum constants.
 */
package com.welnemex.android.transfer.account.network.mappers

import arrow.core.toOption
import com.welnemex.android.transfer.account.network.NetworkTransferOnlyAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.TransferScheduleOption
import com.welnemex.android.transferaccount.model.TransferType
import java.math.BigDecimal

/**
 * Null lists become empty lists, and unknown names become NOT_RECOGNIZED_BY_CLIENT. Nullable text
 * becomes Option, and balance is parsed with BigDecimal(String), which throws on non-numeric text;
 * a null balance gives None.
 */
fun NetworkTransferOnlyAccount.toDomain(): TransferOnlyAccount =
    TransferOnlyAccount(
        TransferAccountId(id),
        transferFromScheduleOptions.orEmpty().map { it.toTransferScheduleOption() },
        transferToScheduleOptions.orEmpty().map { it.toTransferScheduleOption() },
        transferTypes.orEmpty().map { it.toTransferType() },
        transferToAccounts.orEmpty().map(::TransferAccountId),
        isTransferToAccount,
        accountName.toOption(),
        accountHolderName.toOption(),
        maskedAccountNumber,
        balance.toOption().map(::BigDecimal),
    )

/** "OneTimeFuture" → ONE_TIME_FUTURE; a name the client does not know → NOT_RECOGNIZED_BY_CLIENT. */
fun String.toTransferScheduleOption(): TransferScheduleOption =
    TransferScheduleOption.values().firstOrNull { it.name == toConstantName() }
        ?: TransferScheduleOption.NOT_RECOGNIZED_BY_CLIENT

/** "ExternalInbound" → EXTERNAL_INBOUND; a name the client does not know → NOT_RECOGNIZED_BY_CLIENT. */
fun String.toTransferType(): TransferType =
    TransferType.values().firstOrNull { it.name == toConstantName() } ?: TransferType.NOT_RECOGNIZED_BY_CLIENT

/**
 * Inserts an underscore wherever a lowercase letter is followed by an uppercase one, then
 * uppercases the result: "OneTimeFuture" becomes "One_Time_Future" and then "ONE_TIME_FUTURE".
 * Adjacent capitals are not split, so "ACHTransfer" becomes "ACHTRANSFER".
 */
private fun String.toConstantName(): String =
    replace(Regex("([a-z])([A-Z])"), "$1_$2").uppercase()
