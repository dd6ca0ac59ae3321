package com.welnemex.android.externaltransferaccount.verified.network

import kotlinx.serialization.Serializable

/** A verified external account as the server sends it. */
@Serializable
data class NetworkExternalTransferAccount(
    val id: String,
    val name: String,
    val maskedAccountNumber: String,
    val type: String,
    val institutionName: String? = null,
    val routingNumber: String? = null,
)
