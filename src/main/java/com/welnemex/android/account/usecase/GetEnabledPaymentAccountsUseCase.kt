/*
 * Lists locally stored accounts from every institution that are marked showInApp and can create
 * payments.
 */
package com.welnemex.android.account.usecase

import com.welnemex.android.account.persistence.AccountLocalDataSource

class GetEnabledPaymentAccountsUseCase(
    private val accountLocalDataSource: AccountLocalDataSource
) {
    suspend fun run() = accountLocalDataSource.getAccounts().filter {
        it.showInApp && it.canCreatePayments
    }
}
