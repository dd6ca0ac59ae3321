/*
 * Blocking storage of payees: one read, flows that follow the stored list or one payee, a bulk
 * update and a delete by id.
 */
package com.welnemex.android.payee.persistence

import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payee.model.PayeeId
import kotlinx.coroutines.flow.Flow

interface PayeeDao {
    fun readPayees(): List<Payee>

    fun observePayees(): Flow<List<Payee>>

    fun observePayee(payeeId: PayeeId): Flow<Payee?>

    fun updatePayees(payees: List<Payee>)

    fun deletePayee(payeeId: PayeeId)
}
