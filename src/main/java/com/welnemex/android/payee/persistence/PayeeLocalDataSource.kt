/*
 * The same payee storage as the DAO, with reads, updates and deletes as suspending calls;
 * observing stays flow-based.
 */
package com.welnemex.android.payee.persistence

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import kotlinx.coroutines.flow.Flow

interface PayeeLocalDataSource {
    suspend fun readPayees(): List<Payee>

    fun observePayees(): Flow<List<Payee>>

    fun observePayee(payeeId: PayeeId): Flow<Payee?>

    suspend fun updatePayees(payees: List<Payee>)

    suspend fun deletePayee(payeeId: PayeeId)
}
