/*
 * Declares the JSON shapes of the deposit server for kotlinx.serialization: past deposits and
 * their items, accounts with endorsement and limit messages, a new batch, a check's read result, a
 * batch's processed items, a server message, and the bodies for posting a check and submitting a
 * batch. A field with a default may be missing from the JSON, but a field without one must be
 * present or decoding fails.
 */
package com.welnemex.android.ensenta.api

import kotlinx.serialization.Serializable

@Serializable
internal data class NetworkEnsentaDepositItem(val itemNumber: Int, val amount: String, val status: String)

/**
 * Every amount is kept as the string sent, not as a number. A missing note or receipt number reads
 * as null, and missing items read as an empty list.
 */
@Serializable
internal data class NetworkEnsentaDeposit(
    val id: String,
    val maskedAccountNumber: String,
    val receiptNumber: String? = null,
    val status: String,
    val submittedAmount: String,
    val adjustmentAmount: String,
    val currentAmount: String,
    val numberOfChecks: Int,
    val createdAt: String,
    val lastStatusAt: String,
    val note: String? = null,
    val items: List<NetworkEnsentaDepositItem> = emptyList(),
)

@Serializable
internal data class NetworkDepositHistory(val deposits: List<NetworkEnsentaDeposit>)

@Serializable
internal data class NetworkEnsentaAccount(
    val accountIndex: Int,
    val accountId: String,
    val accountType: String,
    val maskedAccountNumber: String,
    val name: String,
)

@Serializable
internal data class NetworkEnsentaAccounts(
    val accounts: List<NetworkEnsentaAccount>,
    val endorsementMessage: String? = null,
    val limitMessages: List<String> = emptyList(),
)

@Serializable
internal data class NetworkBatch(val batchId: String)

@Serializable
internal data class NetworkItemResult(val accepted: Boolean, val recognizedAmount: String? = null, val message: String? = null)

/** An added check: [result] is there when the server has already read it. */
@Serializable
internal data class NetworkPostedItem(val itemNumber: Int, val result: NetworkItemResult? = null)

@Serializable
internal data class NetworkBatchStatus(val processedItemNumbers: List<Int>)

@Serializable
internal data class NetworkServerMessage(val message: String)

/**
 * The image fields may be null, so a body can go out without one or both sides.
 */
@Serializable
internal data class PostBatchItemRequestBody(val itemNumber: Int, val amount: String, val checkFront: String?, val checkBack: String?)

@Serializable
internal data class SubmitBatchRequestBody(val itemNumbers: List<Int>)
