package com.welnemex.android.database.transfer

import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.ExternalTransferAccountType
import com.welnemex.android.transferaccount.model.TransferAccountType
import com.welnemex.android.transferaccount.model.TransferScheduleOption
import com.welnemex.android.transferaccount.model.TransferType
import com.welnemex.android.utils.toDatabase
import com.welnemex.android.utils.toDomain

/*
 * How the transfer and transfer-account tables store their enums: integer columns hold the values
 * of these maps, list columns hold the enum names.
 */

private val transferTypeMapping = mapOf(
    0 to TransferType.INTERNAL,
    1 to TransferType.EXTERNAL_INBOUND,
    2 to TransferType.EXTERNAL_OUTBOUND,
    3 to TransferType.NOT_RECOGNIZED_BY_CLIENT,
)

/**
 * Integers 0 through 3 for transfer account types, read by toTransferAccountType and written by
 * its toDatabase.
 */
private val transferAccountTypeMapping = mapOf(
    0 to TransferAccountType.LINKED_ACCOUNT,
    1 to TransferAccountType.TRANSFER_ONLY,
    2 to TransferAccountType.EXTERNAL_ACCOUNT,
    3 to TransferAccountType.NOT_RECOGNIZED_BY_CLIENT,
)

/**
 * Only two values, 0 for checking and 1 for savings.
 */
private val externalTransferAccountTypeMapping = mapOf(
    0 to ExternalTransferAccountType.CHECKING,
    1 to ExternalTransferAccountType.SAVINGS,
)

/**
 * Stored verification states run from 0 for not started to 3 for failed.
 */
private val depositVerificationStatusMapping = mapOf(
    0 to DepositVerificationStatus.NOT_STARTED,
    1 to DepositVerificationStatus.PENDING,
    2 to DepositVerificationStatus.VERIFIED,
    3 to DepositVerificationStatus.FAILED,
)

/**
 * Reads a stored integer through the map, so a value of 2 gives EXTERNAL_OUTBOUND.
 */
fun toTransferType(value: Int): TransferType = transferTypeMapping.toDomain(value)

/**
 * Reads an enum name from a list column. Enum valueOf throws IllegalArgumentException for a name
 * the enum does not have.
 */
fun toTransferType(name: String): TransferType = TransferType.valueOf(name)

/**
 * Same as the name reader above, with the same exception for unknown names.
 */
fun toTransferScheduleOption(name: String): TransferScheduleOption = TransferScheduleOption.valueOf(name)

fun toTransferAccountType(value: Int): TransferAccountType = transferAccountTypeMapping.toDomain(value)

fun toExternalTransferAccountType(value: Int): ExternalTransferAccountType =
    externalTransferAccountTypeMapping.toDomain(value)

fun toDepositVerificationStatus(value: Int): DepositVerificationStatus =
    depositVerificationStatusMapping.toDomain(value)

/**
 * The reverse of toTransferType(Int): EXTERNAL_INBOUND is stored as 1.
 */
fun TransferType.toDatabase(): Int = transferTypeMapping.toDatabase(this)

fun TransferAccountType.toDatabase(): Int = transferAccountTypeMapping.toDatabase(this)

fun ExternalTransferAccountType.toDatabase(): Int = externalTransferAccountTypeMapping.toDatabase(this)

fun DepositVerificationStatus.toDatabase(): Int = depositVerificationStatusMapping.toDatabase(this)

/** A list column's text: a JSON array of the items' names. */
fun <T> List<T>.toDatabaseList(name: (T) -> String): String = org.json.JSONArray(map(name)).toString()
