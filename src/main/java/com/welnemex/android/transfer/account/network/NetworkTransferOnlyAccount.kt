package com.welnemex.android.transfer.account.network

/**
 * An account the user may only transfer to or from (not one of their own accounts), as the server
 * sends it. Schedule options and transfer types come by their server names.
 */
data class NetworkTransferOnlyAccount(
    val id: String,
    val transferFromScheduleOptions: List<String>?,
    val transferToScheduleOptions: List<String>?,
    val transferTypes: List<String>?,
    val transferToAccounts: List<String>?,
    val isTransferToAccount: Boolean,
    val accountName: String?,
    val accountHolderName: String?,
    val maskedAccountNumber: String,
    val balance: String?,
)
