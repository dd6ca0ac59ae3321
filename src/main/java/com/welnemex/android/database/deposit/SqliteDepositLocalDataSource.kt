/*
 * Exposes the deposit DAO as a suspend- and Flow-based data source by passing each call straight
 * through. Only the return types change: an Option becomes a nullable value and the Rx Flowable
 * becomes a coroutine Flow.
 */
package com.welnemex.android.database.deposit

import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.persistence.DepositDao
import com.welnemex.android.deposit.persistence.DepositLocalDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow

class SqliteDepositLocalDataSource(
    private val depositDao: DepositDao,
) : DepositLocalDataSource {
    override suspend fun readDeposit(depositId: DepositId): Deposit? =
        depositDao.readDeposit(depositId).orNull()

    override suspend fun readDeposits(): List<Deposit> = depositDao.readDeposits()

    override suspend fun updateDeposit(deposit: Deposit) {
        depositDao.updateDeposit(deposit)
    }

    override suspend fun setDeposits(deposits: List<Deposit>) {
        depositDao.setDeposits(deposits)
    }

    /**
     * asFlow subscribes to the Flowable only when the Flow is collected.
     */
    override fun observeDeposits(): Flow<List<Deposit>> = depositDao.observeDeposits().asFlow()

    override fun observeContentChanges(): Flow<Unit> = depositDao.observeContentChanges()
}
