/*
 * Server shapes of a deposit and of a deposit list with its task id; fields stay strings, and
 * toDepositStatus parses status.
 */
package com.welnemex.android.deposit.network

import com.welnemex.android.depositaccount.network.NetworkDepositAccount

data class NetworkDeposit(
    val id: String,
    val rdcAccount: NetworkDepositAccount,
    val status: String,
    val amount: String,
    val errorMessage: String?,
    val createdAt: String,
)

data class NetworkDepositResponse(
    val deposits: List<NetworkDeposit>,
    val taskId: String,
)
