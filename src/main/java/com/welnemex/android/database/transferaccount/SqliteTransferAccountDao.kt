/*
 * Stores transfer accounts of every kind in one SQLite table, with one row per account id, behind
 * both the general and the transfer-only DAO interfaces. Writes put the columns every account has,
 * let valuesVisitor add the columns of the account's own kind, and upsert by id. Reads query the
 * table and turn each row into an account through TransferAccountCursor. Bulk saves delete the
 * rows missing from the new list, then upsert the rest, all inside one transaction. External
 * accounts carry a sync mark that a local rename sets and that is cleared only with the timestamp
 * it was set with.
 */
package com.welnemex.android.database.transferaccount

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.database.transfer.toDatabase
import com.welnemex.android.database.transfer.toDatabaseList
import com.welnemex.android.transfer.account.persistence.TransferOnlyAccountDao
import com.welnemex.android.transferaccount.model.ExternalTransferAccount
import com.welnemex.android.transferaccount.model.LinkedTransferAccount
import com.welnemex.android.transferaccount.model.TransferAccount
import com.welnemex.android.transferaccount.model.TransferAccountId
import com.welnemex.android.transferaccount.model.TransferAccountType
import com.welnemex.android.transferaccount.model.TransferOnlyAccount
import com.welnemex.android.transferaccount.model.UnrecognizedTransferAccount
import com.welnemex.android.transferaccount.persistence.TransferAccountDao
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.toDatabase
import arrow.core.Option
import arrow.core.toOption
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

@Suppress("DEPRECATION")
class SqliteTransferAccountDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: TransferAccountTable,
    private val currentTimeProvider: DateUtil.CurrentTimeProvider,
) : TransferAccountDao, TransferOnlyAccountDao {

    /**
     * The database is read on every access rather than stored, so each call uses whatever database
     * the manager holds at that moment.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * This is the name of the UNIQUE id column, used in every by-id selection and as the key of
     * the upsert.
     */
    private val idColumn = TransferAccountTable.WELNEMEX_ID.columnName

    /**
     * Mirrors a full list: rows of any type whose id is not in the list are deleted, then each
     * account is upserted. Example: stored A, B and C with a list of B and D leaves B updated, D
     * inserted, and A and C gone. If either step throws, setTransactionSuccessful is skipped.
     */
    override fun reconcileTransferAccounts(transferAccounts: List<TransferAccount>) {
        inTransaction {
            deleteWhereIdNotIn(transferAccounts.map { it.id.id }, null)
            transferAccounts.forEach { updateTransferAccount(it, it.isTransferToAccount) }
        }
    }

    /**
     * Works like reconcileTransferAccounts, but the delete only reaches rows of type
     * TRANSFER_ONLY. Example: with a stored linked account L and transfer-only T1 and T2, a list
     * holding only T2 deletes T1 and leaves L.
     */
    override fun saveTransferOnlyAccounts(transferOnlyAccounts: List<TransferOnlyAccount>) {
        inTransaction {
            deleteWhereIdNotIn(transferOnlyAccounts.map { it.id.id }, TransferAccountType.TRANSFER_ONLY)
            transferOnlyAccounts.forEach { updateTransferAccount(it, it.isTransferToAccount) }
        }
    }

    /**
     * Shared columns are put first: list values go through toDatabaseList and the flag is stored
     * as 1 or 0. Then the visitor adds the kind-specific columns to the same values object before
     * the upsert by id.
     */
    override fun updateTransferAccount(transferAccount: TransferAccount, isTransferToAccount: Boolean) {
        val values = DatabaseColumnContentValues().apply {
            put(TransferAccountTable.WELNEMEX_ID, transferAccount.id.id)
            put(TransferAccountTable.TYPE, transferAccount.type.toDatabase())
            put(TransferAccountTable.FROM_SCHEDULE_OPTIONS, transferAccount.transferFromScheduleOptions.toDatabaseList { it.name })
            put(TransferAccountTable.TO_SCHEDULE_OPTIONS, transferAccount.transferToScheduleOptions.toDatabaseList { it.name })
            put(TransferAccountTable.TRANSFER_TYPES, transferAccount.transferTypes.toDatabaseList { it.name })
            put(TransferAccountTable.TRANSFER_TO_ACCOUNTS, transferAccount.transferToAccounts.toDatabaseList { it.id })
            put(TransferAccountTable.IS_TRANSFER_TO_ACCOUNT, if (isTransferToAccount) 1 else 0)
            transferAccount.accept(valuesVisitor, this)
        }
        database.updateOrInsertByWelnemexId(table.name, values, transferAccount.id.id, idColumn)
    }

    override fun deleteTransferAccount(transferAccountId: TransferAccountId) {
        database.delete(table.name, "$idColumn = ?", arrayOf(transferAccountId.id))
    }

    /**
     * read returns every matching row, but the UNIQUE id allows at most one; when no row matches,
     * the Option is empty.
     */
    override fun readTransferAccount(transferAccountId: TransferAccountId): Option<TransferAccount> =
        read("$idColumn = ?", arrayOf(transferAccountId.id)).firstOrNull().toOption()

    override fun observeTransferAccounts(): Flowable<List<TransferAccount>> = table.observingRead { read(null, null) }

    override fun transferAccountsOrderedByType(): List<TransferAccount> =
        read(null, null, "${TransferAccountTable.TYPE.columnName}, ${TransferAccountTable.ACCOUNT_NAME.columnName}")

    override fun observeLinkedTransferAccountByAccountId(accountId: AccountId): Flowable<Option<LinkedTransferAccount>> =
        table.observingRead { getLinkedTransferAccountByAccountId(accountId) }

    /**
     * Selection arguments are strings, so the type goes in as its database number turned to text,
     * next to the account id. filterIsInstance keeps only rows the cursor built as
     * LinkedTransferAccount before the first one is taken.
     */
    override fun getLinkedTransferAccountByAccountId(accountId: AccountId): Option<LinkedTransferAccount> =
        read(
            "${TransferAccountTable.TYPE.columnName} = ? AND ${TransferAccountTable.ACCOUNT_ID.columnName} = ?",
            arrayOf(TransferAccountType.LINKED_ACCOUNT.toDatabase().toString(), accountId.id),
        ).filterIsInstance<LinkedTransferAccount>().firstOrNull().toOption()

    override fun allExternalTransferAccounts(): List<ExternalTransferAccount> =
        read(
            "${TransferAccountTable.TYPE.columnName} = ?",
            arrayOf(TransferAccountType.EXTERNAL_ACCOUNT.toDatabase().toString()),
        ).filterIsInstance<ExternalTransferAccount>()

    /** The new name waits, marked UPDATED with the time of the change, until the server has it. */
    override fun updateExternalTransferAccountName(transferAccountId: TransferAccountId, accountName: String) {
        // Only these three columns change; an id that has no row updates nothing.
        val values = DatabaseColumnContentValues().apply {
            put(TransferAccountTable.ACCOUNT_NAME, accountName)
            put(TransferAccountTable.SYNC_STATUS, pendingStatusMapping.toDatabase(ExternalTransferAccount.SyncStatus.UPDATED))
            put(TransferAccountTable.SYNC_TIMESTAMP, currentTimeProvider.currentTime())
        }
        database.update(table.name, values, "$idColumn = ?", arrayOf(transferAccountId.id))
    }

    override fun getExternalTransferAccount(id: TransferAccountId): Option<ExternalTransferAccount> =
        readTransferAccount(id).filter { it is ExternalTransferAccount }.map { it as ExternalTransferAccount }

    /**
     * Filtering happens in memory on each read: all external accounts are read, then only those
     * with status UPDATED are kept.
     */
    override fun externalTransferAccountsWithPendingStatus(): Flowable<List<ExternalTransferAccount>> =
        table.observingRead {
            allExternalTransferAccounts().filter { it.syncStatus == ExternalTransferAccount.SyncStatus.UPDATED }
        }

    /** Clears the mark only when no later change was made since [pendingTimestamp]. */
    override fun markExternalTransferAccountAsNotPending(transferAccountId: TransferAccountId, pendingTimestamp: Long) {
        // Example: a rename at time 100 stores UPDATED and 100. A second rename at 150 overwrites
        // the timestamp, so a later call with 100 matches no row and the account stays UPDATED
        // until this is called with 150.
        val values = DatabaseColumnContentValues().apply {
            put(TransferAccountTable.SYNC_STATUS, pendingStatusMapping.toDatabase(ExternalTransferAccount.SyncStatus.NONE))
        }
        database.update(
            table.name,
            values,
            "$idColumn = ? AND ${TransferAccountTable.SYNC_TIMESTAMP.columnName} = ?",
            arrayOf(transferAccountId.id, pendingTimestamp.toString()),
        )
    }

    override fun observeContentChanges(): Flow<Unit> = table.onContentsChangedFlow()

    /**
     * use closes the cursor even if building an account throws; accounts are added in the order
     * the cursor returns them.
     */
    private fun read(selection: String?, arguments: Array<String>?, orderBy: String? = null): List<TransferAccount> =
        TransferAccountCursor.forTable(database.query(table.name, table.columns, selection, arguments, null, null, orderBy))
            .use { cursor -> buildList { while (cursor.moveToNext()) add(cursor.transferAccount) } }

    /**
     * The selection joins the id column, NOT, the clause DaoUtils builds for the ids, and the
     * optional type filter. The arguments are the ids followed by the type number, which matches
     * the order of the placeholders. With a null type nothing is appended, so rows of every type
     * can be deleted.
     */
    private fun deleteWhereIdNotIn(ids: List<String>, type: TransferAccountType?) {
        val (inArguments, arguments) = DaoUtils.inArgumentConstructor(ids) { it }
        val typeSelection = type?.let { " AND ${TransferAccountTable.TYPE.columnName} = ?" }.orEmpty()
        database.delete(
            table.name,
            "$idColumn NOT $inArguments$typeSelection",
            (arguments + listOfNotNull(type?.toDatabase()?.toString())).toTypedArray(),
        )
    }

    /**
     * setTransactionSuccessful runs only if block returns normally. If block throws,
     * endTransaction still runs in finally and ends the transaction without the success mark, and
     * then the exception propagates.
     */
    private inline fun inTransaction(block: () -> Unit) {
        // The database is taken once so that begin, success and end all reach the same object,
        // even if the manager's database changes meanwhile.
        val database = this.database
        try {
            database.beginTransaction()
            block()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Writes the columns only one kind of transfer account has. */
    private val valuesVisitor = object : TransferAccount.Visitor<DatabaseColumnContentValues, Unit> {
        override fun visit(account: LinkedTransferAccount, t: DatabaseColumnContentValues) {
            t.put(TransferAccountTable.ACCOUNT_ID, account.accountId.id)
            t.putOptionString(TransferAccountTable.ACCOUNT_HOLDER_NAME, account.accountHolderName)
        }

        override fun visit(account: ExternalTransferAccount, t: DatabaseColumnContentValues) {
            t.put(TransferAccountTable.ACCOUNT_NAME, account.accountName)
            t.put(TransferAccountTable.MASKED_ACCOUNT_NUMBER, account.maskedAccountNumber)
            // The cursor reads the column as a string and takes a blank one as no routing number.
            t.put(TransferAccountTable.ROUTING_NUMBER, account.routingNumber.orNull()?.value.orEmpty())
            t.putOptionString(TransferAccountTable.INSTITUTION_NAME, account.institutionName)
            t.put(TransferAccountTable.ROUTING_NUMBER_DISASSOCIATED, if (account.routingNumberDisassociated) 1 else 0)
            t.put(TransferAccountTable.EXTERNAL_TRANSFER_ACCOUNT_TYPE, account.externalTransferAccountType.toDatabase())
            // An absent date writes NULL, so a date stored earlier is cleared rather than kept.
            account.depositVerificationDate.fold(
                { t.putNull(TransferAccountTable.DEPOSIT_VERIFICATION_DATE) },
                { t.put(TransferAccountTable.DEPOSIT_VERIFICATION_DATE, it) },
            )
            account.depositVerificationInitiationDate.fold(
                { t.putNull(TransferAccountTable.DEPOSIT_VERIFICATION_INITIATION_DATE) },
                { t.put(TransferAccountTable.DEPOSIT_VERIFICATION_INITIATION_DATE, it) },
            )
            t.put(TransferAccountTable.DEPOSIT_VERIFICATION_STATUS, account.depositVerificationStatus.toDatabase())
            t.put(TransferAccountTable.ACTIVE, if (account.active) 1 else 0)
            // The status is converted through pendingStatusMapping, the same map that the rename
            // and clearing methods use.
            t.put(TransferAccountTable.SYNC_STATUS, pendingStatusMapping.toDatabase(account.syncStatus))
            t.put(TransferAccountTable.SYNC_TIMESTAMP, account.syncTimestamp)
        }

        override fun visit(account: TransferOnlyAccount, t: DatabaseColumnContentValues) {
            t.putOptionString(TransferAccountTable.ACCOUNT_NAME, account.accountName)
            t.putOptionString(TransferAccountTable.ACCOUNT_HOLDER_NAME, account.accountHolderName)
            t.put(TransferAccountTable.MASKED_ACCOUNT_NUMBER, account.maskedAccountNumber)
            // toPlainString writes the balance without exponent notation; for example, 1E+3 is
            // stored as 1000.
            t.putOptionString(TransferAccountTable.BALANCE, account.balance.map { it.toPlainString() })
        }

        // Unrecognized accounts add nothing beyond the shared columns put in
        // updateTransferAccount.
        override fun visit(account: UnrecognizedTransferAccount, t: DatabaseColumnContentValues) = Unit
    }

    companion object {
        /** How the sync status column stores an external account's local-change mark. */
        @JvmField
        val pendingStatusMapping: Map<Int, ExternalTransferAccount.SyncStatus> = mapOf(
            0 to ExternalTransferAccount.SyncStatus.NONE,
            1 to ExternalTransferAccount.SyncStatus.UPDATED,
        )
    }
}
