package com.welnemex.android.payment.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.persistence.AccountLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The accounts a payment can be made from: those shown in the app that may make payments. */
class ObservePaymentFromAccountsUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
) {
    fun observePaymentFromAccounts(): Flow<List<Account>> =
        accountLocalDataSource.observeAccounts().map { accounts -> accounts.filter { it.showInApp && it.canCreatePayments } }
}
