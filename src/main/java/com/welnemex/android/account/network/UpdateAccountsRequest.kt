package com.welnemex.android.account.network

import com.welnemex.android.account.model.AccountId

/**
 * The new order of the user's accounts.
 */
data class UpdateAccountsRequest(val accounts: List<Account>) {
    data class Account(
        val accountId: AccountId,
        val sortIndex: Int,
    )
}
