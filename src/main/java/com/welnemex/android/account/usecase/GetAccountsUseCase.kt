/*
 * Returns every locally stored account as is, with no network call and no filtering.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.persistence.AccountLocalDataSource

class GetAccountsUseCase(
    val accountLocalDataSource: AccountLocalDataSource
) {
    suspend fun run(): List<Account> = accountLocalDataSource.getAccounts()
}
