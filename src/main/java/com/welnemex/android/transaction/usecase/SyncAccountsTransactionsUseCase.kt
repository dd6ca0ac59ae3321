/*
 * Fetches the first page of an account's transactions for the current user and hands it to
 * transactionDao.setTransactionsForAccount, all inside transactionSyncModel.runLockedOperation for
 * that account; a network error yields FAILURE and skips the store.
 */
package com.welnemex.android.transaction.usecase

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.TransactionConstants.API_PAGE_SIZE
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.network.TransactionNetworkService
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase

/**
 * Syncs a particular account's transactions as if this is a first time [transaction data is being fetched]
 */
public class SyncAccountsTransactionsUseCase(
        private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
        private val transactionDao: TransactionDao,
        private val transactionNetworkService: TransactionNetworkService,
        private val transactionSyncModel: TransactionSyncModel
) {
  public enum class Result {
    SUCCESS,
    FAILURE
  }

  public suspend fun run(accountId: AccountId): Result {
    // The lambda's value becomes run's value, so both the early FAILURE return and SUCCESS leave
    // through this call.
    return transactionSyncModel.runLockedOperation(accountId) {
      val userId = requireCurrentUserUseCase.run().welnemexId
      // Offset 0 asks for only the first API_PAGE_SIZE items; ifLeft returns FAILURE out of the
      // block before anything is stored.
      val transactions =
          transactionNetworkService
              .getPagedTransactionsForAccount(
                  userId = UserId(userId),
                  accountId = accountId,
                  limit = API_PAGE_SIZE,
                  offset = 0)
              .fold(
                  ifLeft = { return@runLockedOperation Result.FAILURE },
                  ifRight = { it })
      transactionDao.setTransactionsForAccount(accountId, transactions)
      return@runLockedOperation Result.SUCCESS
    }
  }
}
