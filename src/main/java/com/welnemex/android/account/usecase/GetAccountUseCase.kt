/*
 * Reads one account from local storage by id. Callers here treat null as nothing to show: an empty
 * balance list, or no settings.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource

class GetAccountUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
) {
    suspend fun run(accountId: AccountId): Account? = accountLocalDataSource.getAccount(accountId)
}
