/*
 * Returns the locally stored deposits by delegating straight to DepositLocalDataSource, with no
 * network call.
 */
package com.welnemex.android.deposit.usecase

import com.welnemex.android.deposit.model.Deposit
import com.welnemex.android.deposit.persistence.DepositLocalDataSource

class ReadDepositsUseCase(
    private val depositLocalDataSource: DepositLocalDataSource
) {
    suspend fun run(): List<Deposit> = depositLocalDataSource.readDeposits()
}
