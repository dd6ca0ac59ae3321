/*
 * Builds every test transaction in memory first, then writes them one account at a time, so each
 * account is read and written once per call. Accounts are taken round-robin by index, and both the
 * date and the amount of a transaction come from that index.
 */
package com.welnemex.android.settings.usecase

import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.SingleUseCase
import arrow.core.None
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Developer option: adds the given number of made-up posted transactions, spread over the stored
 * accounts one hour apart going back from now, after each account's own transactions. Returns how
 * many were added (none without accounts).
 */
class AddTransactionTestDataUseCase(
    private val accountLocalDataSource: AccountLocalDataSource,
    private val transactionDao: TransactionDao,
    dispatchers: DispatcherProvider,
) : SingleUseCase<Int, Int>(dispatchers) {

    /**
     * params is the count to add. Zero or a negative count gives an empty range, so nothing is
     * written and 0 is returned.
     */
    override suspend fun run(params: Int): Int {
        val accounts = accountLocalDataSource.getAccounts()
        if (accounts.isEmpty()) return 0
        val now = System.currentTimeMillis()
        // Index i goes to account i % size, so with 3 accounts the indices 0, 3 and 6 share the
        // first one. Its date is i hours before now, so index 2 is now minus 7,200,000 ms.
        val generated = (0 until params).map { index ->
            val account = accounts[index % accounts.size]
            // Every fifth index (0, 5, 10…) is a credit of 250 plus i % 100, so index 5 gives 255.
            // The rest are debits of 1 + i % 97, so index 3 gives -4.
            Transaction(
                id = TransactionId("test-${UUID.randomUUID()}"),
                accountId = account.id,
                date = now - TimeUnit.HOURS.toMillis(index.toLong()),
                amount = BigDecimal(if (index % 5 == 0) 250 + index % 100 else -(1 + index % 97)),
                pendingStatus = Transaction.PendingStatus.POSTED,
                displayName = "Test transaction ${index + 1}",
                merchant = null,
                merchantId = null,
                filteredMemo = "Test data",
                notes = None,
                tags = emptyList(),
                runningBalance = null,
                runningAvailableBalance = null,
            )
        }
        // The account's whole history is read with no practical limit, and the new rows are passed
        // after it in a single call.
        generated.groupBy { it.accountId }.forEach { (accountId, transactions) ->
            val existing = transactionDao.readTransactionsForAccountOrderedByDateWithLimit(accountId, Int.MAX_VALUE)
            transactionDao.setTransactionsForAccount(accountId, existing + transactions)
        }
        return generated.size
    }
}
