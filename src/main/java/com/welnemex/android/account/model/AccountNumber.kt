package com.welnemex.android.account.model

/**
 * The unmasked number of an account, with its routing number when the server has one.
 */
data class AccountNumber(
    val accountNumber: String,
    val routingNumber: String?,
)
