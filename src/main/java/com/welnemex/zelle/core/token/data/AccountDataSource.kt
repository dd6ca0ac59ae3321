/*
 * Fetches one user's accounts, suspending, and returns either the account list or a detail-free
 * error.
 */
package com.welnemex.zelle.core.token.data

import com.welnemex.zelle.core.common.model.Account

interface AccountDataSource {
    suspend fun getAll(userId: String): GetAccountsResult
}

sealed class GetAccountsResult {
    data class Success(val accounts: List<Account>) : GetAccountsResult()

    object Error : GetAccountsResult()
}
