/*
 * Turns the DAO's stream of transactions for the given accounts into a Flow of booleans telling
 * whether any were found.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.persistence.TransactionDao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.reactive.asFlow

class ObserveDoAccountsHaveTransactionsUseCase(
    private val transactionDao: TransactionDao
) {

    fun observe(accounts: List<AccountId>): Flow<Boolean> {
        // asFlow adapts the DAO's Reactive Streams publisher, so each list it emits maps to one
        // boolean.
        return transactionDao.observeTransactionsFromAccounts(accounts, 1)
            .asFlow()
            .map { it.isNotEmpty() }
    }
}
