package com.welnemex.android.account.network

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId

/**
 * The user's accounts, and the ids of accounts the server no longer holds.
 */
data class AccountResultsVo(
    val accounts: List<Account>,
    val inactivatedAccountIds: List<AccountId>,
)
