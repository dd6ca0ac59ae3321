package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource

class GetAccountsByIdUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
) {
    /**
     * The stored accounts among the ids, in the order of the ids; ids with no account are skipped.
     */
    suspend fun run(accountIds: List<AccountId>): List<Account> {
        val accounts = accountLocalDataSource.getAccounts().associateBy { it.id }
        return accountIds.mapNotNull { accounts[it] }
    }
}
