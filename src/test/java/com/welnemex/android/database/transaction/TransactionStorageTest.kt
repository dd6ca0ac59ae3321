/*
 * The transaction DAO is assembled from the module's providers out of the manager, six tables and
 * four views. The test seeds an account row, stores two transactions, and reads them back by date,
 * by search text, by account and tag, and by id. It then checks that replacing the account's list
 * removes the dropped transaction and its tag.
 */
package com.welnemex.android.database.transaction

import arrow.core.None
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.DatabaseConfigurationModule
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.merchant.MerchantTable
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.model.TransactionId
import java.math.BigDecimal
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Transactions stored as the database configuration wires them: merchants, tags, and the search over both. */
@RunWith(RobolectricTestRunner::class)
class TransactionStorageTest {
    private val module = DatabaseConfigurationModule(RuntimeEnvironment.getApplication(), UUID.randomUUID())
    private val accounts = AccountTable(TestSchedulers)
    private val institutions = InstitutionTable(TestSchedulers)
    private val merchants = MerchantTable(TestSchedulers)
    private val transactions = TransactionTable(TestSchedulers)
    private val tags = TagTable(TestSchedulers)
    private val images = TransactionImageTable(TestSchedulers)
    /**
     * This one tag view instance is shared by the manager and the tag DAO. The other views given
     * to the DAO are separate instances built from the same tables.
     */
    private val tagView = TagTransactionAccountView(tags, transactions, accounts)
    private val manager = databaseManager(
        UUID.randomUUID(),
        listOf(accounts, institutions, merchants, transactions, tags, images),
        listOf(
            TransactionMerchantView(transactions, merchants), TransactionMerchantAccountView(transactions, merchants, accounts),
            FilteringView(transactions, merchants, tags, accounts, institutions), tagView,
        ),
    )
    /**
     * The tag DAO is also handed to the transaction DAO below, so both DAOs read and write the
     * same tag table.
     */
    private val tagDao = module.provideTagDao(manager, tags, accounts, tagView)
    private val dao = module.provideTransactionDao(
        manager, transactions, merchants, accounts, module.provideMerchantLocalDataSource(module.provideMerchantDao(manager, merchants)),
        tagDao, tags, module.provideTransactionImageDao(manager, images), TransactionMerchantView(transactions, merchants),
        FilteringView(transactions, merchants, tags, accounts, institutions), TransactionMerchantAccountView(transactions, merchants, accounts),
        images,
    )
    private val account = AccountId("acct-1")

    /**
     * Amount and status are fixed. A merchant id "m-<id>" is set only when a merchant name is
     * given, so rent has neither.
     */
    private fun transaction(id: String, date: Long, merchant: String?, memo: String, tags: List<String>) = Transaction(
        TransactionId(id), account, date, BigDecimal("-4.50"), Transaction.PendingStatus.POSTED, null, merchant, merchant?.let { "m-$id" },
        memo, None, tags, null, null,
    )

    @Test
    fun aStoredTransactionIsFoundByMerchantAndTagAndGoesWithItsTagsWhenTheServerDropsIt() = runBlocking {
        // The views built above take the account table, so the account row is written straight
        // through the database before any transaction, with SHOW_IN_APP set to 1.
        manager.database.insert(accounts.name, DatabaseColumnContentValues().apply {
            put(AccountTable.WELNEMEX_ID, account.id)
            put(AccountTable.SHOW_IN_APP, 1)
        })
        val coffee = transaction("t-1", 2_000, "Bean Street Coffee", "POS 1234", listOf("treats"))
        val rent = transaction("t-2", 1_000, null, "RENT MARCH", emptyList())
        dao.setTransactionsForAccount(account, listOf(coffee, rent))

        // coffee, dated 2000, comes before rent, dated 1000. The limit of 10 is larger than the
        // two rows stored.
        assertEquals(listOf(coffee, rent), dao.readTransactionsForAccountOrderedByDateWithLimit(account, 10))
        // "bean" finds "Bean Street Coffee", so the merchant match in this case ignores letter
        // case.
        assertEquals(listOf(coffee), dao.searchForLimitedTransactions("bean", "", emptySet(), emptySet(), 0, 10))
        // With empty text, filtering on the account and the tag "treats" gives only coffee.
        assertEquals(listOf(coffee), dao.searchForLimitedTransactions("", "", setOf(account), setOf("treats"), 0, 10))
        // "rent" finds the memo "RENT MARCH" of a transaction that has no merchant.
        assertEquals(listOf(rent), dao.searchForTransactions("rent"))
        assertEquals(listOf("treats"), tagDao.readTags())

        // This replaces the account's whole transaction list, not just adds to it.
        dao.setTransactionsForAccount(account, listOf(rent))

        // coffee is gone, and its only tag goes with it, leaving one transaction on the account.
        assertEquals(None, dao.readTransaction(coffee.id))
        assertEquals(emptyList<String>(), tagDao.readTags())
        assertEquals(1, dao.readTotalTransactionCountByAccount(account))
    }
}
