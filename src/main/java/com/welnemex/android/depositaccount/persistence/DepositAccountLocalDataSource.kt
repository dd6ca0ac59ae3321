/*
 * Suspending storage abstraction for deposit accounts: fetch a list by ids, or update one or
 * several; use cases read through it.
 */
package com.welnemex.android.depositaccount.persistence

import com.welnemex.android.depositaccount.model.DepositAccount

interface DepositAccountLocalDataSource {

    suspend fun getDepositAccounts(
        depositAccountIds: List<String>
    ): List<DepositAccount>

    suspend fun updateDepositAccount(
        depositAccount: DepositAccount
    )

    suspend fun updateDepositAccounts(
        depositAccounts: List<DepositAccount>
    )
}
