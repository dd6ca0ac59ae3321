/*
 * Syncs transactions for the user's enabled display accounts unless the user is over the account
 * threshold, in which case it marks transactions updated and succeeds without syncing anything.
 * Otherwise each account syncs concurrently inside a coroutineScope.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.account.usecase.GetEnabledDisplayAccountsUseCase
import com.welnemex.android.account.usecase.IsUserOverAccountThresholdUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.transaction.usecase.SyncAccountsTransactionsUseCase
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class SyncTransactions(
  private val getEnabledDisplayAccountsUseCase: GetEnabledDisplayAccountsUseCase,
  private val useCase: SyncAccountsTransactionsUseCase,
  private val isUserOverAccountThresholdUseCase: IsUserOverAccountThresholdUseCase,
  private val syncStatusModel: SyncStatusModel,
) {
  suspend fun run(): SyncResult = coroutineScope {
    if (isUserOverAccountThresholdUseCase.run()) {
      syncStatusModel.transactionsUpdated()
      return@coroutineScope SyncResult.Success
    }
    val accounts = getEnabledDisplayAccountsUseCase.getEnabledDisplayAccounts()
    // Sync every enabled account in parallel
    val accountResults = accounts.map { accountId ->
      async { useCase.run(accountId.id) }
    }.awaitAll()
    // all is true for an empty list, so with no enabled accounts the status is still marked
    // updated and Success returned; any non-SUCCESS result skips transactionsUpdated.
    if (accountResults.all { it == SyncAccountsTransactionsUseCase.Result.SUCCESS }) {
      syncStatusModel.transactionsUpdated()
      SyncResult.Success
    } else {
      SyncResult.Failed("Failed to sync transactions")
    }
  }
}
