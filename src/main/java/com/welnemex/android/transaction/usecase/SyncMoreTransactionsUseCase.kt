/*
 * Fetches the next page of transactions for several accounts at once, with one async child per
 * account, all using a user id resolved beforehand. Each account's page starts at its stored
 * transaction count, runs inside transactionSyncModel.runLockedOperation for that account, and is
 * saved through the DAO before reporting Failure or whether the end was reached.
 */
package com.welnemex.android.transaction.usecase

import arrow.core.getOrElse
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.TransactionConstants.API_PAGE_SIZE
import com.welnemex.android.transaction.TransactionSyncModel
import com.welnemex.android.transaction.network.TransactionNetworkService
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

/** Syncs more transactions for the provided account ids and returns whether or not there could be more transactions */
public class SyncMoreTransactionsUseCase(
    private val transactionDao: TransactionDao,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val transactionNetworkService: TransactionNetworkService,
    private val transactionSyncModel: TransactionSyncModel,
) {

  /**
   * Sync more transactions for the accounts provided
   */
  public suspend fun run(accounts: List<AccountId>): Map<AccountId, AccountResult> {
    return coroutineScope {
      // Resolved even when accounts is empty, which then yields an empty map.
      val userId = UserId(requireCurrentUserUseCase.run().welnemexId)
      // associate keeps the last pair for a repeated id; a child that throws cancels the rest
      // through coroutineScope.
      accounts.map { accountId ->
        async { accountId to syncTransactionsForAccount(accountId, userId) }
      }
          .awaitAll()
          .associate { it }
    }
  }

  private suspend fun syncTransactionsForAccount(
      accountId: AccountId,
      userId: UserId
  ): AccountResult {
    return transactionSyncModel.runLockedOperation(accountId) {
      // For example, 120 stored rows request items from offset 120 onward.
      val skip = transactionDao.readTotalTransactionCountByAccount(accountId)
      val transactions =
          transactionNetworkService.getPagedTransactionsForAccount(
              userId = userId,
              accountId = accountId,
              limit = API_PAGE_SIZE,
              offset = skip
          )
      transactions
          .map { fetched ->
            // Save and update fetched transactions
            transactionDao.updateTransactionsWhereNoSyncNeeded(fetched, listOf())
            // With a page size of 50, 30 items give true, while exactly 50 give false even if
            // nothing follows.
            val noMoreDataAvailable = fetched.size < API_PAGE_SIZE
            AccountResult.Success(
                hasReachedEnd = noMoreDataAvailable
            )
          }
          .getOrElse {
            // A network Left becomes Failure without saving anything.
            AccountResult.Failure
          }
    }
  }

  public sealed class AccountResult {
    public object Failure : AccountResult()
    public data class Success(val hasReachedEnd: Boolean) : AccountResult()
  }
}
