/*
 * Stores transactions and serves them as Transaction lists for reads, counts, searches and
 * observers. Every read that returns Transaction objects goes through read: one distinct query on
 * a view, newest date first with the id breaking ties, with optional offset and limit, then one
 * tag query per returned transaction. Observers wrap these reads in the views' observingRead or
 * flowingRead. Every write path runs inside inTransaction and uses write and delete, which also
 * handle the linked merchant names, tag rows and, on delete, image rows.
 */
package com.welnemex.android.database.transaction

import android.database.Cursor
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.database.framework.util.getLong
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.merchant.MerchantTable
import com.welnemex.android.merchant.model.Merchant
import com.welnemex.android.merchant.persistence.MerchantLocalDataSource
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionEnrichment
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TagDao
import com.welnemex.android.transaction.persistence.TransactionDao
import com.welnemex.android.transaction.persistence.TransactionImageDao
import com.welnemex.android.transaction.presentation.search.NoSearchResultsInfo
import io.reactivex.Flowable
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

/**
 * Reads go through the views (a transaction with its merchant's name, and its account where a read keeps to
 * accounts); tags are read per transaction from [tagDao]. Writes go to the transaction table, merchant names to
 * the merchant store and tags to the tag table, all without marking anything for a sync back to the server.
 */
class SqliteTransactionDao(
    private val databaseManager: AndroidDatabaseManager,
    private val transactionTable: TransactionTable,
    private val merchantTable: MerchantTable,
    private val accountTable: AccountTable,
    private val merchantLocalDataSource: MerchantLocalDataSource,
    private val tagDao: TagDao,
    private val tagTable: TagTable,
    @Suppress("unused") private val imageDao: TransactionImageDao,
    private val view: TransactionMerchantView,
    private val filteringView: FilteringView,
    private val transactionMerchantAccountView: TransactionMerchantAccountView,
    private val imageTable: TransactionImageTable,
) : TransactionDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * View queries and toTransaction take transaction column names from this helper, so
     * projections, filters and cursor lookups on the views agree; direct table writes and queries
     * use the bare columns.
     */
    private fun column(column: DatabaseColumn) = transactionTable.getColumnName(column)
    /**
     * Newest date first; equal dates fall back to ascending id, so the order is stable across
     * offset pages. Example: two rows on one date with ids a1 and b2 come out a1, b2.
     */
    private val byDate = "${column(TransactionTable.DATE)} DESC, ${column(TransactionTable.WELNEMEX_ID)}"

    /**
     * Emits None while no row has this id.
     */
    override fun observeTransaction(transactionId: TransactionId): Flowable<Option<Transaction>> =
        view.observingRead { readTransaction(transactionId) }

    override fun observeTransactionsFromAccounts(accountIds: List<AccountId>, limit: Int): Flowable<List<Transaction>> =
        view.observingRead { readFromAccounts(accountIds, limit) }

    override fun observeTransactionQuery(query: String): Flowable<List<Transaction>> =
        filteringView.observingRead { searchForTransactions(query) }

    /**
     * Counts by the sign of the amount over every account: positive is a deposit, negative a
     * withdrawal, and zero counts as neither.
     */
    override fun observeDepositCountFromPastDays(now: Long, numberOfDays: Int): Flowable<Int> =
        view.observingRead { fromPastDays(null, now, numberOfDays).count { it.amount.signum() > 0 } }

    override fun observeWithdrawalCountFromPastDays(now: Long, numberOfDays: Int): Flowable<Int> =
        view.observingRead { fromPastDays(null, now, numberOfDays).count { it.amount.signum() < 0 } }

    /**
     * The null given while the account has no transactions is filtered out, so nothing is emitted
     * until one exists.
     */
    override fun observeOldestTransactionForAccount(accountId: AccountId): Flow<Transaction> =
        view.flowingRead { readOldestTransactionForAccount(accountId).orNull() }.filterNotNull()

    /**
     * Passes null accounts, so matches come from every account, unlike
     * readOtherSimilarTransactions.
     */
    override fun observeDisplayTransactionsByMerchantOrMemoWithoutTransaction(
        merchantId: String,
        filteredMemo: String,
        transactionId: TransactionId,
        limit: Int,
    ): Flowable<List<Transaction>> = view.observingRead { similar(null, merchantId, filteredMemo, transactionId, limit) }

    override fun observeTransactionContentChanges(): Flow<Unit> = transactionTable.onContentsChangedFlow()

    /**
     * The read block does nothing, so each emission only signals that the account view changed.
     */
    override fun observeAccountTransactionContentChanges(): Flowable<Unit> = transactionMerchantAccountView.observingRead { }

    override fun observeAllActiveAccountsTransactionsByDateWithLimit(limit: Int): Flowable<List<Transaction>> =
        transactionMerchantAccountView.observingRead {
            // Keeps transactions of accounts whose SHOW_IN_APP is 1; the value is literal in the
            // selection, so no arguments are bound.
            read(transactionMerchantAccountView.name, "${accountTable.getColumnName(AccountTable.SHOW_IN_APP)} = 1", emptyList(), limit = limit)
        }

    /**
     * Counts by loading every matching transaction, tags included, and taking the list size.
     */
    override fun observeTotalTransactionCountByAccounts(accountIds: List<AccountId>): Flow<Int> =
        view.flowingRead { readFromAccounts(accountIds, TransactionDao.NO_LIMIT).size }

    override fun readTransactionsForAccountOrderedByDateWithLimit(accountId: AccountId, limit: Int): List<Transaction> =
        readFromAccounts(listOf(accountId), limit)

    /**
     * Offset and limit become the query's LIMIT clause in read.
     */
    override fun readLimitedTransactionsByAccount(accountId: AccountId, offset: Int, limit: Int): List<Transaction> =
        read(view.name, "${column(TransactionTable.ACCOUNT_ID)} = ?", listOf(accountId.id), offset, limit)

    override fun readOtherSimilarTransactions(
        accountIds: List<AccountId>,
        merchantId: String,
        filteredMemo: String,
        excludingTransaction: TransactionId,
        limit: Int,
    ): List<Transaction> = similar(accountIds, merchantId, filteredMemo, excludingTransaction, limit)

    override fun readDepositCountFromPastDays(accountIds: List<AccountId>, now: Long, numberOfDays: Int): Int =
        fromPastDays(accountIds, now, numberOfDays).count { it.amount.signum() > 0 }

    override fun readWithdrawalCountFromPastDays(accountIds: List<AccountId>, now: Long, numberOfDays: Int): Int =
        fromPastDays(accountIds, now, numberOfDays).count { it.amount.signum() < 0 }

    /**
     * Queries the table directly, skipping the views and tag reads; it matches the enum name that
     * write stores.
     */
    override fun readAllPendingTransactionIds(): List<TransactionId> =
        database.query(
            transactionTable.name, arrayOf(TransactionTable.WELNEMEX_ID), "${TransactionTable.PENDING_STATUS} = ?",
            arrayOf(Transaction.PendingStatus.PENDING.name), null, null, null,
        ).mapRows { TransactionId(getString(TransactionTable.WELNEMEX_ID)) }

    /**
     * Example: stored ids t1, t2, t3 for this account and incoming t2, t4 give these steps: t1 and
     * t3 are deleted with their tags and images, t2 is rewritten and t4 is inserted. Rows of other
     * accounts are not compared.
     */
    override suspend fun setTransactionsForAccount(accountId: AccountId, transactions: List<Transaction>) = inTransaction {
        val stored = database.query(
            transactionTable.name, arrayOf(TransactionTable.WELNEMEX_ID), "${TransactionTable.ACCOUNT_ID} = ?", arrayOf(accountId.id), null, null, null,
        ).mapRows { TransactionId(getString(TransactionTable.WELNEMEX_ID)) }
        // A set, so the membership test for each stored id does not scan the incoming list.
        val kept = transactions.map { it.id }.toSet()
        stored.filterNot { it in kept }.forEach { delete(it) }
        transactions.forEach { write(it) }
    }

    override fun updateTransactionWhereNoSyncNeeded(transaction: Transaction) = inTransaction { write(transaction) }

    /**
     * Writes run before deletes, so an id in both lists ends up deleted.
     */
    override fun updateTransactionsWhereNoSyncNeeded(transactions: List<Transaction>, inactivatedTransactionIds: List<TransactionId>) =
        inTransaction {
            transactions.forEach { write(it) }
            inactivatedTransactionIds.forEach { delete(it) }
        }

    /**
     * Removes the transaction's tags and images along with its row.
     */
    override fun deleteTransaction(transactionId: TransactionId) = inTransaction { delete(transactionId) }

    /**
     * Only the text filter applies; a blank string matches every row of the filtering view.
     */
    override fun searchForTransactions(searchString: String): List<Transaction> =
        search(searchString, "", emptyList(), emptySet(), 0, TransactionDao.NO_LIMIT)

    override fun searchForLimitedTransactions(
        searchString: String,
        merchantId: String,
        accountIds: Set<AccountId>,
        tags: Set<String>,
        offset: Int,
        limit: Int,
    ): List<Transaction> = search(searchString, merchantId, accountIds.toList(), tags, offset, limit)

    /**
     * Counts by running the full unpaged search and taking its size.
     */
    override fun searchTransactionsTotalCount(searchString: String, merchantId: String, accountIds: List<AccountId>, tags: Set<String>): Int =
        search(searchString, merchantId, accountIds, tags, 0, TransactionDao.NO_LIMIT).size

    override fun searchTransactions(
        searchString: String,
        merchantId: String,
        accountIds: List<AccountId>,
        tags: Set<String>,
        offset: Int,
        limit: Int,
    ): List<Transaction> = search(searchString, merchantId, accountIds, tags, offset, limit)

    /**
     * The last of the newest-first list is the oldest; among equal oldest dates it is the largest
     * id.
     */
    override fun readOldestTransactionForAccount(accountId: AccountId): Option<Transaction> =
        readFromAccounts(listOf(accountId), TransactionDao.NO_LIMIT).lastOrNull().toOption()

    /**
     * Distinct view read for one id; an empty list gives None.
     */
    override fun readTransaction(transactionId: TransactionId): Option<Transaction> =
        read(view.name, "${column(TransactionTable.WELNEMEX_ID)} = ?", listOf(transactionId.id)).firstOrNull().toOption()

    override fun readTotalTransactionCountByAccount(accountId: AccountId): Int =
        readFromAccounts(listOf(accountId), TransactionDao.NO_LIMIT).size

    /**
     * Destructured by position, so these names take TransactionEnrichment's first four components
     * in order.
     */
    override fun updateTransactionEnrichmentWhereNoSyncNeeded(transactionEnrichment: TransactionEnrichment) = inTransaction {
        val (id, merchantId, merchant, displayName) = transactionEnrichment
        // The merchant store changes only when both id and name are present, yet the row below
        // gets merchantId and displayName even when they are null, which clears them.
        if (merchantId != null && merchant != null) merchantLocalDataSource.updateTransactionMerchant(Merchant(merchantId, merchant))
        database.update(transactionTable.name, DatabaseColumnContentValues().apply {
            put(TransactionTable.MERCHANT_ID, merchantId)
            put(TransactionTable.DISPLAY_NAME, displayName)
        }, "${TransactionTable.WELNEMEX_ID} = ?", arrayOf(id.id))
    }

    /**
     * With no transactions, minOfOrNull is null, so the result is Count(0); otherwise it is Date
     * of the earliest transaction.
     */
    override fun observeNoSearchResultsInfo(accountIds: List<AccountId>): Flow<NoSearchResultsInfo> = view.flowingRead {
        val transactions = readFromAccounts(accountIds, TransactionDao.NO_LIMIT)
        transactions.minOfOrNull { it.date }?.let { NoSearchResultsInfo.Date(it) } ?: NoSearchResultsInfo.Count(transactions.size)
    }

    private fun readFromAccounts(accountIds: List<AccountId>, limit: Int): List<Transaction> {
        // The helper returns the clause text that follows the account column and the list that
        // fills its placeholders.
        val (inArguments, arguments) = DaoUtils.inArgumentConstructor(accountIds) { it.id }
        return read(view.name, "${column(TransactionTable.ACCOUNT_ID)} $inArguments", arguments, limit = limit)
    }

    private fun fromPastDays(accountIds: List<AccountId>?, now: Long, numberOfDays: Int): List<Transaction> {
        // Example: now 1,000,000,000 and numberOfDays 2 give since 1,000,000,000 - 172,800,000 =
        // 827,200,000, so only rows with DATE at or after that are read.
        val since = now - TimeUnit.DAYS.toMillis(numberOfDays.toLong())
        val all = read(view.name, "${column(TransactionTable.DATE)} >= ?", listOf(since.toString()))
        // Account filtering happens in memory after reading every account's rows in range; null
        // keeps them all.
        return if (accountIds == null) all else all.filter { it.accountId in accountIds }
    }

    private fun similar(
        accountIds: List<AccountId>?,
        merchantId: String,
        filteredMemo: String,
        excluding: TransactionId,
        limit: Int,
    ): List<Transaction> {
        // A row matches on merchant id or on filtered memo, and the given transaction is always
        // left out.
        var selection = "(${column(TransactionTable.MERCHANT_ID)} = ? OR ${column(TransactionTable.FILTERED_MEMO)} = ?) AND " +
            "${column(TransactionTable.WELNEMEX_ID)} != ?"
        val arguments = mutableListOf(merchantId, filteredMemo, excluding.id)
        // Null means any account; only a non-null list adds the account clause.
        if (accountIds != null) {
            val (inArguments, accountArguments) = DaoUtils.inArgumentConstructor(accountIds) { it.id }
            selection += " AND ${column(TransactionTable.ACCOUNT_ID)} $inArguments"
            arguments += accountArguments
        }
        return read(view.name, selection, arguments, limit = limit)
    }

    /** The transactions matching all given filters; an empty filter matches everything. */
    private fun search(
        searchString: String,
        merchantId: String,
        accountIds: List<AccountId>,
        tags: Set<String>,
        offset: Int,
        limit: Int,
    ): List<Transaction> {
        val selection = mutableListOf<String>()
        val arguments = mutableListOf<String>()
        // Blank text adds no filter. Otherwise the trimmed text is wrapped for a contains match
        // and bound once per searched column: ' cof ' becomes %cof% five times.
        if (searchString.isNotBlank()) {
            val searched = listOf(
                column(TransactionTable.DISPLAY_NAME), column(TransactionTable.FILTERED_MEMO), column(TransactionTable.NOTES),
                merchantTable.getColumnName(MerchantTable.NAME), tagTable.getColumnName(TagTable.NAME),
            )
            // Parenthesised so the OR group stays one term when joined with the other filters by
            // AND.
            selection += searched.joinToString(" OR ", "(", ")") { "$it LIKE ?" }
            arguments += searched.map { "%${searchString.trim()}%" }
        }
        if (merchantId.isNotEmpty()) {
            selection += "${column(TransactionTable.MERCHANT_ID)} = ?"
            arguments += merchantId
        }
        if (accountIds.isNotEmpty()) {
            val (inArguments, accountArguments) = DaoUtils.inArgumentConstructor(accountIds) { it.id }
            selection += "${column(TransactionTable.ACCOUNT_ID)} $inArguments"
            arguments += accountArguments
        }
        // A transaction matches when any of its tags is in the set; the distinct query in read
        // returns each transaction once even if the view yields several rows for it.
        if (tags.isNotEmpty()) {
            val (inArguments, tagArguments) = DaoUtils.inArgumentConstructor(tags.toList()) { it }
            selection += "${tagTable.getColumnName(TagTable.NAME)} $inArguments"
            arguments += tagArguments
        }
        // No filters gives a null selection, so the query has no WHERE and returns every row.
        return read(filteringView.name, selection.joinToString(" AND ").ifEmpty { null }, arguments, offset, limit)
    }

    private fun read(from: String, selection: String?, arguments: List<String>, offset: Int = 0, limit: Int = TransactionDao.NO_LIMIT): List<Transaction> {
        // Every transaction column plus the merchant name, each wrapped with WELNEMEX_ID's type;
        // toTransaction reads the same names.
        val columns = (transactionTable.columns.map { column(it) } + merchantTable.getColumnName(MerchantTable.NAME))
            .map { DatabaseColumn(it, TransactionTable.WELNEMEX_ID.type) }.toTypedArray()
        // NO_LIMIT means no LIMIT clause, and the offset is then ignored. Otherwise the offset is
        // clamped at 0, so offset -5 and limit 20 give 0, 20.
        val rows = if (limit == TransactionDao.NO_LIMIT) null else "${offset.coerceAtLeast(0)}, $limit"
        return database.query(true, from, columns, selection, arguments.toTypedArray(), null, null, byDate, rows)
            .mapRows { toTransaction() }
            .map { it.copy(tags = tagDao.readTags(it.id)) }
    }

    /**
     * Tags start empty and are filled by read. Amounts and balances are parsed from the plain
     * strings that write stores, so 12.50 reads back with the same scale.
     */
    private fun Cursor.toTransaction() = Transaction(
        id = TransactionId(getString(column(TransactionTable.WELNEMEX_ID))),
        accountId = AccountId(getString(column(TransactionTable.ACCOUNT_ID))),
        date = getLong(column(TransactionTable.DATE)),
        amount = BigDecimal(getString(column(TransactionTable.AMOUNT))),
        pendingStatus = Transaction.PendingStatus.valueOf(getString(column(TransactionTable.PENDING_STATUS))),
        displayName = getNullableString(column(TransactionTable.DISPLAY_NAME)),
        merchant = getNullableString(merchantTable.getColumnName(MerchantTable.NAME)),
        merchantId = getNullableString(column(TransactionTable.MERCHANT_ID)),
        filteredMemo = getString(column(TransactionTable.FILTERED_MEMO)),
        notes = getOptionString(column(TransactionTable.NOTES)),
        tags = emptyList(),
        runningBalance = getNullableString(column(TransactionTable.RUNNING_BALANCE))?.let(::BigDecimal),
        runningAvailableBalance = getNullableString(column(TransactionTable.RUNNING_AVAILABLE_BALANCE))?.let(::BigDecimal),
    )

    /**
     * Order: the merchant name first when id and name are both set, then the transaction row by
     * id, then its tags are replaced.
     */
    private fun write(transaction: Transaction) {
        val merchantId = transaction.merchantId
        val merchant = transaction.merchant
        if (merchantId != null && merchant != null) merchantLocalDataSource.updateTransactionMerchant(Merchant(merchantId, merchant))
        database.updateOrInsertByWelnemexId(transactionTable.name, DatabaseColumnContentValues().apply {
            put(TransactionTable.WELNEMEX_ID, transaction.id.id)
            put(TransactionTable.ACCOUNT_ID, transaction.accountId.id)
            put(TransactionTable.DATE, transaction.date)
            // toPlainString keeps exponent notation out of the stored text: 1E+3 is stored as
            // 1000.
            put(TransactionTable.AMOUNT, transaction.amount.toPlainString())
            put(TransactionTable.PENDING_STATUS, transaction.pendingStatus.name)
            put(TransactionTable.DISPLAY_NAME, transaction.displayName)
            put(TransactionTable.MERCHANT_ID, merchantId)
            put(TransactionTable.FILTERED_MEMO, transaction.filteredMemo)
            putOptionString(TransactionTable.NOTES, transaction.notes)
            put(TransactionTable.RUNNING_BALANCE, transaction.runningBalance?.toPlainString())
            put(TransactionTable.RUNNING_AVAILABLE_BALANCE, transaction.runningAvailableBalance?.toPlainString())
        }, transaction.id.id, TransactionTable.WELNEMEX_ID.columnName)
        // Old tags are dropped before the new ones are created, so stored tags equal
        // transaction.tags and an empty list clears them.
        tagDao.deleteTags(transaction.id)
        transaction.tags.forEach { tagDao.createTag(it, transaction.id) }
    }

    /**
     * Tag and image rows go first, then the transaction row; callers run this inside
     * inTransaction.
     */
    private fun delete(transactionId: TransactionId) {
        tagDao.deleteTags(transactionId)
        database.delete(imageTable.name, "${TransactionImageTable.TRANSACTION_ID} = ?", arrayOf(transactionId.id))
        database.delete(transactionTable.name, "${TransactionTable.WELNEMEX_ID} = ?", arrayOf(transactionId.id))
    }

    /**
     * Inline, so the block runs directly here. If it throws, setTransactionSuccessful is skipped
     * and endTransaction in finally ends the transaction unmarked.
     */
    private inline fun inTransaction(block: () -> Unit) {
        val database = database
        try {
            database.beginTransaction()
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
