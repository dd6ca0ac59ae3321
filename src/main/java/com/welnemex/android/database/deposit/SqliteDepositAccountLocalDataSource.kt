/*
 * Exposes DepositAccountDao through the suspending DepositAccountLocalDataSource interface,
 * forwarding each call with its arguments unchanged. The DAO methods are plain non-suspending
 * calls. They run on whatever dispatcher the calling coroutine uses, since no context switch
 * happens here.
 */
package com.welnemex.android.database.deposit

import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.persistence.DepositAccountDao
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource

class SqliteDepositAccountLocalDataSource(
    private val depositAccountDao: DepositAccountDao,
) : DepositAccountLocalDataSource {

    override suspend fun updateDepositAccount(depositAccount: DepositAccount) {
        depositAccountDao.updateDepositAccount(depositAccount)
    }

    override suspend fun updateDepositAccounts(depositAccounts: List<DepositAccount>) {
        depositAccountDao.updateDepositAccounts(depositAccounts)
    }

    override suspend fun getDepositAccounts(depositAccountIds: List<String>): List<DepositAccount> {
        return depositAccountDao.getDepositAccounts(depositAccountIds)
    }
}
