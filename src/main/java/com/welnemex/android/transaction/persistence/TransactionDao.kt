/*
 * Declares the transaction store's contract. Observers expose transactions, counts and change
 * signals as RxJava Flowable or coroutine Flow streams, while read methods return results
 * directly. Writes replace an account's transactions, update rows or enrichments without flagging
 * a server sync, or delete. Search methods share filter parameters and have a matching count query
 * for paging.
 */
package com.welnemex.android.transaction.persistence

import arrow.core.Option
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionEnrichment
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.presentation.search.NoSearchResultsInfo
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

interface TransactionDao {
  companion object {
    /**
     * Held in the companion so callers can pass TransactionDao.NO_LIMIT to the Int limit
     * parameters without an instance.
     */
    const val NO_LIMIT = -1
  }

  /**
   * Arrow Option lets a missing transaction arrive as an emitted None instead of a null.
   */
  fun observeTransaction(transactionId: TransactionId): Flowable<Option<Transaction>>

  fun observeTransactionsFromAccounts(
    accountIds: List<AccountId>,
    limit: Int
  ): Flowable<List<Transaction>>

  fun observeTransactionQuery(query: String): Flowable<List<Transaction>>

  /**
   * now is supplied by the caller as a Long, so the caller chooses the reference time for the day
   * window.
   */
  fun observeDepositCountFromPastDays(
    now: Long,
    numberOfDays: Int
  ): Flowable<Int>

  fun observeWithdrawalCountFromPastDays(
    now: Long,
    numberOfDays: Int
  ): Flowable<Int>

  fun observeOldestTransactionForAccount(accountId: AccountId): Flow<Transaction>

  fun observeDisplayTransactionsByMerchantOrMemoWithoutTransaction(
    merchantId: String,
    filteredMemo: String,
    transactionId: TransactionId,
    limit: Int
  ): Flowable<List<Transaction>>

  /**
   * Both emit Unit, a bare change signal, so subscribers must query again for the changed data.
   */
  fun observeTransactionContentChanges(): Flow<Unit>
  fun observeAccountTransactionContentChanges(): Flowable<Unit>

  fun observeAllActiveAccountsTransactionsByDateWithLimit(limit: Int): Flowable<List<Transaction>>

  fun observeTotalTransactionCountByAccounts(accountIds: List<AccountId>): Flow<Int>

  fun readTransactionsForAccountOrderedByDateWithLimit(accountId: AccountId, limit: Int): List<Transaction>

  /**
   * offset and limit let a caller page through one account's transactions.
   */
  fun readLimitedTransactionsByAccount(accountId: AccountId, offset: Int, limit: Int): List<Transaction>

  fun readOtherSimilarTransactions(
    accountIds: List<AccountId>,
    merchantId: String,
    filteredMemo: String,
    excludingTransaction: TransactionId,
    limit: Int
  ): List<Transaction>

  /**
   * The read counts also take accountIds, which the observe variants do not.
   */
  fun readDepositCountFromPastDays(
    accountIds: List<AccountId>,
    now: Long,
    numberOfDays: Int
  ): Int

  fun readWithdrawalCountFromPastDays(
    accountIds: List<AccountId>,
    now: Long,
    numberOfDays: Int
  ): Int

  fun readAllPendingTransactionIds(): List<TransactionId>

  /**
   * The only suspend member, so it must be called from a coroutine, while the other methods return
   * directly.
   */
  suspend fun setTransactionsForAccount(
    accountId: AccountId,
    transactions: List<Transaction>
  )

  /**
   * Update transaction without marking it as needing a sync back to the server.
   */
  fun updateTransactionWhereNoSyncNeeded(transaction: Transaction)

  /**
   * Takes the ids to inactivate along with the updated transactions, so both changes arrive in one
   * call.
   */
  fun updateTransactionsWhereNoSyncNeeded(
    transactions: List<Transaction>,
    inactivatedTransactionIds: List<TransactionId>
  )

  /**
   * Delete transaction.
   */
  fun deleteTransaction(transactionId: TransactionId)

  fun searchForTransactions(searchString: String): List<Transaction>

  /**
   * accountIds is a Set here but a List in searchTransactions and the count query.
   */
  fun searchForLimitedTransactions(
    searchString: String,
    merchantId: String,
    accountIds: Set<AccountId>,
    tags: Set<String>,
    offset: Int,
    limit: Int
  ): List<Transaction>

  /**
   * Takes the same filters as the paged searches but no offset or limit, giving a total to size
   * pages against.
   */
  fun searchTransactionsTotalCount(
    searchString: String,
    merchantId: String,
    accountIds: List<AccountId>,
    tags: Set<String>
  ): Int

  fun searchTransactions(
    searchString: String,
    merchantId: String,
    accountIds: List<AccountId>,
    tags: Set<String>,
    offset: Int,
    limit: Int
  ): List<Transaction>

  fun readOldestTransactionForAccount(accountId: AccountId): Option<Transaction>

  fun readTransaction(transactionId: TransactionId): Option<Transaction>

  fun readTotalTransactionCountByAccount(accountId: AccountId): Int

  fun updateTransactionEnrichmentWhereNoSyncNeeded(transactionEnrichment: TransactionEnrichment)

  /**
   * The accounts' oldest transaction date, or their transaction count when they hold none.
   */
  fun observeNoSearchResultsInfo(accountIds: List<AccountId>): Flow<NoSearchResultsInfo>
}
