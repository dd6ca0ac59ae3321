/*
 * Wire shapes for member transfers, serialized with kotlinx.serialization. The mappers convert
 * them to and from the domain models.
 */
package com.welnemex.android.membertransfer.network

import kotlinx.serialization.Serializable

/**
 * Ids are plain strings on the wire. The mapper wraps accountId in AccountId.
 */
@Serializable
data class NetworkMemberTransferAccount(
    val accountId: String,
    val name: String,
    val maskedAccountNumber: String,
)

@Serializable
data class NetworkGetMemberTransferAccountsResponse(
    val memberToMemberTransferAccounts: List<NetworkMemberTransferAccount>,
)

/**
 * amount carries BigDecimal.toPlainString output, for example "12.50".
 */
@Serializable
data class NetworkMemberTransfer(
    val fromAccountId: String,
    val toAccountNumber: String,
    val toMemberLastName: String,
    val amount: String,
)

/** The body of a refused member transfer (400): why it was refused. */
@Serializable
data class NetworkMemberTransferErrorResponse(val type: String)
