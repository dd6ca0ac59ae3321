/*
 * Bodies for the deposit-account endpoints: the server's list of accounts with the ids that may
 * enroll, and two requests to enroll, one with full account descriptions and one with bare account
 * ids.
 */
package com.welnemex.android.depositaccount.network

data class NetworkDepositAccount(
    val id: String,
    val name: String,
    val type: String,
    val status: String,
    val accountId: String?,
)

data class NetworkDepositAccountsResponse(
    val rdcAccounts: List<NetworkDepositAccount>,
    val enrollableAccountIds: List<String>,
)

data class NetworkCreateDepositAccount(
    val name: String,
    val type: String,
    val accountId: String?,
)

data class NetworkCreateDepositAccountsRequest(
    val accounts: List<NetworkCreateDepositAccount>,
)

/**
 * A Set, so a repeated id is sent only once.
 */
data class NetworkCreateDepositAccountsByAccountsRequest(
    val accounts: Set<String>,
)
