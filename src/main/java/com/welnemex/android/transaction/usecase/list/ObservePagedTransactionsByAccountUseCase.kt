/*
 * Wraps the transaction dao's multi-account query for a single account and a row cap, with the
 * subscription on the io scheduler.
 */
package com.welnemex.android.transaction.usecase.list

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.SchedulerProvider
import io.reactivex.Flowable

/** The account's newest transactions, [limit] of them, again whenever the table changes. */
class ObservePagedTransactionsByAccountUseCase(
    private val transactionDao: TransactionDao,
    private val schedulers: SchedulerProvider,
) {
    /**
     * Each call builds its own Flowable, so a larger page means calling again with a bigger limit;
     * subscribeOn puts the subscription on io.
     */
    fun observe(accountId: AccountId, limit: Int): Flowable<List<Transaction>> =
        transactionDao.observeTransactionsFromAccounts(listOf(accountId), limit)
            .subscribeOn(schedulers.io())
}
