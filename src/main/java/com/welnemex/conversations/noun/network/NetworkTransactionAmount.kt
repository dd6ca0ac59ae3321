package com.welnemex.conversations.noun.network

/** The wire form keeps the amount as text and the account type as its API name. */
data class NetworkTransactionAmount(
    val amount: String,
    val accountType: String,
    val pending: Boolean,
)
