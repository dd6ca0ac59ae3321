/*
 * Returns the accounts from GetAccountsUseCase that pass isEnabledDisplayAccount, in the order
 * that use case gives them.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.isEnabledDisplayAccount

class GetEnabledDisplayAccountsUseCase(
    private val getAccountsUseCase: GetAccountsUseCase,
) {
    suspend fun getEnabledDisplayAccounts(): List<Account> =
        getAccountsUseCase.run().filter { it.isEnabledDisplayAccount }
}
