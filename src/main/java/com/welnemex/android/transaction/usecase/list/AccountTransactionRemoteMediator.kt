/*
 * Fetches more transactions from the remote source for a single account, only when paging reaches
 * the end of the locally stored list. Initial refresh is skipped, and refresh or prepend requests
 * report the end immediately without any network call. Append requests run the sync use case on
 * the IO dispatcher and turn that account's entry in the result into a paging success or error.
 */
package com.welnemex.android.transaction.usecase.list

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.presentation.list.GroupedTransaction
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.withContext

@OptIn(ExperimentalPagingApi::class)
internal class AccountTransactionRemoteMediator(
  private val accountId: AccountId,
  private val syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
  private val dispatcherProvider: DispatcherProvider,
) : RemoteMediator<Int, GroupedTransaction>() {

  /**
   * Skipping the initial refresh lets the list open on cached rows. Remote work starts only when
   * an APPEND is requested.
   */
  override suspend fun initialize(): InitializeAction = InitializeAction.SKIP_INITIAL_REFRESH

  override suspend fun load(
    loadType: LoadType,
    state: PagingState<Int, GroupedTransaction>
  ): MediatorResult {
    val result = when (loadType) {
      // REFRESH and PREPEND return early, so `result` is only ever assigned from the APPEND
      // branch.
      LoadType.REFRESH -> return MediatorResult.Success(endOfPaginationReached = true)
      LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
      LoadType.APPEND -> withContext(dispatcherProvider.io) {
        // The use case takes a list of accounts and returns results keyed by account, so this
        // account's entry has to be looked up afterwards.
        syncMoreTransactionsUseCase.run(listOf(accountId))
      }
    }

    return when (val moreTransactions = result[accountId]) {
      is SyncMoreTransactionsUseCase.AccountResult.Success -> MediatorResult.Success(
        endOfPaginationReached = moreTransactions.hasReachedEnd
      )

      // A missing entry for this account is handled the same way as an explicit Failure.
      SyncMoreTransactionsUseCase.AccountResult.Failure, null -> MediatorResult.Error(
        FailedToGetTransactionsException
      )
    }
  }
}
