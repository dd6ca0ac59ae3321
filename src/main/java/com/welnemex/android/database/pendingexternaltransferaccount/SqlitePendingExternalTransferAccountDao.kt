/*
 * Stores pending external transfer accounts one row each, keyed by welnemexId, with toValues and
 * toPendingExternalTransferAccount converting between the model and the columns. Account type and
 * deposit status are stored as integers through two maps: the shared type mapping and the status
 * map below. Optional text goes through putOptionString and getOptionString. saveAccounts replaces
 * the whole table in one transaction, saveAccount and deleteAccount touch one row by id, and each
 * observer re-runs its read when the table reports a change.
 */
package com.welnemex.android.database.pendingexternaltransferaccount

import android.database.Cursor
import com.welnemex.android.database.externaltransferaccount.externalTransferAccountTypeMapping
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccount
import com.welnemex.android.externaltransferaccount.pending.model.PendingExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.pending.persistence.PendingExternalTransferAccountDao
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.DepositVerificationStatus
import com.welnemex.android.utils.toDatabase
import com.welnemex.android.utils.toDomain
import kotlinx.coroutines.flow.Flow

class SqlitePendingExternalTransferAccountDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: PendingExternalTransferAccountTable,
) : PendingExternalTransferAccountDao {

    private val database: AndroidDatabase get() = databaseManager.database

    override fun saveAccount(pendingExternalTransferAccount: PendingExternalTransferAccount) {
        // Passes the account id and the WELNEMEX_ID column name as the key for the
        // update-or-insert.
        database.updateOrInsertByWelnemexId(
            table.name,
            pendingExternalTransferAccount.toValues(),
            pendingExternalTransferAccount.id.id,
            PendingExternalTransferAccountTable.WELNEMEX_ID.columnName,
        )
    }

    override fun saveAccounts(pendingExternalTransferAccounts: List<PendingExternalTransferAccount>) {
        // Local copy so begin, delete, inserts and end use one database object.
        val database = this.database
        try {
            database.beginTransaction()
            // Everything is deleted first, so accounts absent from the list disappear and an empty
            // list leaves the table empty.
            database.delete(table.name, null, null)
            pendingExternalTransferAccounts.forEach { database.insert(table.name, it.toValues()) }
            // Not reached when an insert throws, so endTransaction in finally ends a transaction
            // never marked successful.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteAccount(id: PendingExternalTransferAccountId) {
        // The id is a bound argument; an id with no row deletes nothing.
        database.delete(table.name, "${PendingExternalTransferAccountTable.WELNEMEX_ID.columnName} = ?", arrayOf(id.id))
    }

    /**
     * Sorted by NAME as the database compares text, not by insertion.
     */
    override fun getAccounts(): List<PendingExternalTransferAccount> =
        database.query(table.name, table.columns, null, null, null, null, PendingExternalTransferAccountTable.NAME.columnName)
            .mapRows { toPendingExternalTransferAccount() }

    /**
     * Same bound-argument lookup as deleteAccount, reading the single matching row.
     */
    override fun getAccount(id: PendingExternalTransferAccountId): PendingExternalTransferAccount? =
        database.query(
            table.name,
            table.columns,
            "${PendingExternalTransferAccountTable.WELNEMEX_ID.columnName} = ?",
            arrayOf(id.id),
            null,
            null,
            null,
        ).singleRow { toPendingExternalTransferAccount() }

    /**
     * Each emission is a fresh getAccounts result, sorted by name like the one-shot read.
     */
    override fun observeAccounts(): Flow<List<PendingExternalTransferAccount>> = table.flowingRead { getAccounts() }

    override fun observeAccount(id: PendingExternalTransferAccountId): Flow<PendingExternalTransferAccount?> =
        table.flowingRead { getAccount(id) }

    private fun PendingExternalTransferAccount.toValues() = DatabaseColumnContentValues().apply {
        put(PendingExternalTransferAccountTable.WELNEMEX_ID, id.id)
        put(PendingExternalTransferAccountTable.NAME, name)
        put(PendingExternalTransferAccountTable.MASKED_ACCOUNT_NUMBER, maskedAccountNumber)
        put(PendingExternalTransferAccountTable.TYPE, externalTransferAccountTypeMapping.toDatabase(type))
        // Optional fields use putOptionString here and getOptionString in the reader, so an absent
        // value reads back as absent.
        putOptionString(PendingExternalTransferAccountTable.INSTITUTION_NAME, institutionName)
        putOptionString(PendingExternalTransferAccountTable.ROUTING_NUMBER, routingNumber)
        put(
            PendingExternalTransferAccountTable.DEPOSIT_VERIFICATION_STATUS,
            depositVerificationStatusMapping.toDatabase(depositVerificationStatus),
        )
        putOptionString(PendingExternalTransferAccountTable.EXPIRATION_DATE, expirationDate)
    }

    private fun Cursor.toPendingExternalTransferAccount() = PendingExternalTransferAccount(
        id = PendingExternalTransferAccountId(getString(PendingExternalTransferAccountTable.WELNEMEX_ID)),
        name = getString(PendingExternalTransferAccountTable.NAME),
        maskedAccountNumber = getString(PendingExternalTransferAccountTable.MASKED_ACCOUNT_NUMBER),
        type = externalTransferAccountTypeMapping.toDomain(getInt(PendingExternalTransferAccountTable.TYPE)),
        institutionName = getOptionString(PendingExternalTransferAccountTable.INSTITUTION_NAME),
        routingNumber = getOptionString(PendingExternalTransferAccountTable.ROUTING_NUMBER),
        depositVerificationStatus = depositVerificationStatusMapping.toDomain(
            getInt(PendingExternalTransferAccountTable.DEPOSIT_VERIFICATION_STATUS),
        ),
        expirationDate = getOptionString(PendingExternalTransferAccountTable.EXPIRATION_DATE),
    )

    companion object {
        // The integers are what rows hold, so changing a number reinterprets stored rows: an
        // account saved as VERIFIED has 2 in its column and reads back as whatever 2 then maps to.
        val depositVerificationStatusMapping = mapOf(
            0 to DepositVerificationStatus.NOT_STARTED,
            1 to DepositVerificationStatus.PENDING,
            2 to DepositVerificationStatus.VERIFIED,
            3 to DepositVerificationStatus.FAILED,
        )
    }
}
