/*
 * Builds a paged stream of one account's grouped transactions, read from the local DAO through a
 * paging source. The remote mediator fetches older transactions when paging appends. observe also
 * starts a collector in the caller's scope that invalidates the current paging source after DAO
 * content changes, which makes Paging build a fresh source and reload. That collector runs until
 * the given scope is cancelled, independent of whether the returned flow is collected.
 */
package com.welnemex.android.transaction.usecase.list

import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.presentation.list.GroupedTransaction
import com.welnemex.android.transaction.usecase.SyncMoreTransactionsUseCase
import com.welnemex.android.utils.DispatcherProvider

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalPagingApi::class)
class ObservePagedTransactionsForAccountUseCase(
  private val transactionDao: TransactionDao,
  private val syncMoreTransactionsUseCase: SyncMoreTransactionsUseCase,
  private val dispatcherProvider: DispatcherProvider
) {

  fun observe(
    accountId: AccountId,
    viewModelScope: CoroutineScope
  ): Flow<PagingData<GroupedTransaction>> {
    // Shared between the source factory and the change collector. The factory overwrites it each
    // time Paging creates a new source, so only the latest source is invalidated. It stays null
    // until the first source is created, and changes seen before then are ignored.
    var currentTransactionListPagingSource: TransactionListPagingSource? = null
    val pager = Pager(
      config = PagingConfig(
        pageSize = 100,
        enablePlaceholders = true
      ),
      initialKey = null,
      remoteMediator = AccountTransactionRemoteMediator(
        accountId,
        syncMoreTransactionsUseCase,
        dispatcherProvider
      ),
      pagingSourceFactory = {
        TransactionListPagingSource(
          accountId,
          transactionDao = transactionDao,
          dispatchers = dispatcherProvider
        ).also { currentTransactionListPagingSource = it }
      },
    )

    transactionDao.observeTransactionContentChanges()
      .debounce(300)
      .onEach { currentTransactionListPagingSource?.invalidate() }
      .flowOn(dispatcherProvider.io)
      .launchIn(viewModelScope)

    return pager.flow
  }
}
