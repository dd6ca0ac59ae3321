/*
 * Forwards every local payee call unchanged to the payee DAO; the suspend functions call the
 * blocking DAO on the caller's context.
 */
package com.welnemex.android.database.payee

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import com.welnemex.android.payee.persistence.PayeeDao
import com.welnemex.android.payee.persistence.PayeeLocalDataSource
import kotlinx.coroutines.flow.Flow

class SqlitePayeeLocalDataSource(
    private val payeeDao: PayeeDao,
) : PayeeLocalDataSource {
    override suspend fun readPayees(): List<Payee> = payeeDao.readPayees()

    override fun observePayees(): Flow<List<Payee>> = payeeDao.observePayees()

    override fun observePayee(payeeId: PayeeId): Flow<Payee?> = payeeDao.observePayee(payeeId)

    override suspend fun updatePayees(payees: List<Payee>) = payeeDao.updatePayees(payees)

    override suspend fun deletePayee(payeeId: PayeeId) = payeeDao.deletePayee(payeeId)
}
