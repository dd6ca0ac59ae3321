package com.welnemex.android.externaltransferaccount.pending.network

import kotlinx.serialization.Serializable

/** A pending external account as the server sends it; read with Gson and kotlinx.serialization. */
@Serializable
data class NetworkPendingExternalTransferAccount(
    val id: String,
    val name: String,
    val maskedAccountNumber: String,
    val type: String,
    val institutionName: String? = null,
    val routingNumber: String? = null,
    val depositVerificationStatus: String,
    val expirationDate: String? = null,
)
