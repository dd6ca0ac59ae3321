/*
 * Reads stored deposit accounts for the given ids by passing them straight to
 * DepositAccountLocalDataSource, with no filtering, ordering or fallback of its own.
 */
package com.welnemex.android.depositaccount.usecase

import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.persistence.DepositAccountLocalDataSource

class GetDepositAccountsByIdsUseCase(
    private val depositAccountLocalDataSource: DepositAccountLocalDataSource
) {

    suspend fun run(
        depositAccountIds: List<String>
    ): List<DepositAccount> {
        return depositAccountLocalDataSource.getDepositAccounts(depositAccountIds = depositAccountIds)
    }
}
