/*
 * Declares blocking reads and writes of deposit accounts by id. It is deprecated in favour of
 * DepositAccountLocalDataSource, which declares the same three operations as suspend functions.
 */
package com.welnemex.android.depositaccount.persistence

import com.welnemex.android.depositaccount.model.DepositAccount

@Deprecated(
    message = "This DAO will be replaced with Room, do not use DepositAccountDao directly in the use cases, instead use the abstraction DepositAccountLocalDataSource",
    ReplaceWith("DepositAccountLocalDataSource")
)
interface DepositAccountDao {

    fun getDepositAccounts(
        depositAccountIds: List<String>
    ): List<DepositAccount>

    fun updateDepositAccount(
        depositAccount: DepositAccount
    )

    fun updateDepositAccounts(
        depositAccounts: List<DepositAccount>
    )
}
