/*
 * Filters each emitted account list down to enabled display accounts, then drops a result equal to
 * the previous one. A change only to accounts that fail the check therefore emits nothing new.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.isEnabledDisplayAccount
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class ObserveEnabledDisplayAccountsUseCase(
    private val observeAccountsUseCase: ObserveAccountsUseCase,
) {
    fun observeEnabledDisplayAccounts(): Flow<List<Account>> =
        observeAccountsUseCase.observe()
            .map { accounts -> accounts.filter { it.isEnabledDisplayAccount } }
            .distinctUntilChanged()
}
