/*
 * Coroutine storage contract for deposits that use cases depend on instead of DepositDao. It
 * offers Flow observers, suspending reads, a whole-list set and a single-deposit update.
 */
package com.welnemex.android.deposit.persistence

import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.model.DepositId
import kotlinx.coroutines.flow.Flow

interface DepositLocalDataSource {

    /**
     * Get a Flow to observe Deposits.
     */
    fun observeDeposits(): Flow<List<Deposit>>

    suspend fun readDeposits(): List<Deposit>

    suspend fun readDeposit(depositId: DepositId): Deposit?

    suspend fun setDeposits(deposits: List<Deposit>)

    fun observeContentChanges(): Flow<Unit>

    suspend fun updateDeposit(deposit: Deposit)
}
