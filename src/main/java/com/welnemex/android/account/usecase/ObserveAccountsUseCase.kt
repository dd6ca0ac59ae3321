/*
 * Passes the local data source's flow of all stored accounts through as it is, with no filtering
 * or deduplication.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.persistence.AccountLocalDataSource
import kotlinx.coroutines.flow.Flow

class ObserveAccountsUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
) {
    fun observe(): Flow<List<Account>> = accountLocalDataSource.observeAccounts()
}
