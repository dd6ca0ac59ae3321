/*
 * Keeps verified external transfer accounts in one SQLite table and turns its rows back into
 * domain objects. Each call gets the database from AndroidDatabaseManager, which opens it on first
 * use. Writes go through AndroidDatabase, which tells this table's readers once the write is
 * committed, and the observe methods rerun the matching read each time that happens. toValues and
 * toExternalTransferAccount are the two halves of the row mapping, so a column added to one must
 * be added to the other.
 */
package com.welnemex.android.database.externaltransferaccount

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccount
import com.welnemex.android.externaltransferaccount.verified.model.ExternalTransferAccountId
import com.welnemex.android.externaltransferaccount.verified.persistance.ExternalTransferAccountDao
import com.welnemex.android.transferaccount.model.ExternalTransferAccount.ExternalTransferAccountType
import com.welnemex.android.utils.toDatabase
import com.welnemex.android.utils.toDomain
import kotlinx.coroutines.flow.Flow

/** How the type column stores an external account's type, for verified and pending accounts. */
val externalTransferAccountTypeMapping = mapOf(
    0 to ExternalTransferAccountType.CHECKING,
    1 to ExternalTransferAccountType.SAVINGS,
)

class SqliteExternalTransferAccountDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: ExternalTransferAccountTable,
) : ExternalTransferAccountDao {

    // A getter, not a stored value: each access asks the manager, so a call made after
    // closeDatabase gets a freshly opened database.
    private val database: AndroidDatabase get() = databaseManager.database

    // Matches on WELNEMEX_ID and updates that row if one exists, otherwise inserts it; both steps
    // run in one transaction, so readers are told once, on commit.
    override fun saveAccount(externalTransferAccount: ExternalTransferAccount) {
        database.updateOrInsertByWelnemexId(
            table.name,
            externalTransferAccount.toValues(),
            externalTransferAccount.id.id,
            ExternalTransferAccountTable.WELNEMEX_ID.columnName,
        )
    }

    override fun saveAccounts(externalTransferAccounts: List<ExternalTransferAccount>) {
        // Captured once so that begin, the writes and end all reach the same AndroidDatabase,
        // whose transaction bookkeeping belongs to that instance.
        val database = this.database
        try {
            database.beginTransaction()
            // All rows are removed first, so the list replaces the table; if any insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls back to the old rows and
            // readers are not told.
            database.delete(table.name, null, null)
            externalTransferAccounts.forEach { database.insert(table.name, it.toValues()) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun deleteAccount(id: ExternalTransferAccountId) {
        database.delete(table.name, "${ExternalTransferAccountTable.WELNEMEX_ID.columnName} = ?", arrayOf(id.id))
    }

    // Sorted by NAME; mapRows closes the cursor, and an empty table gives an empty list.
    override fun getAccounts(): List<ExternalTransferAccount> =
        database.query(table.name, table.columns, null, null, null, null, ExternalTransferAccountTable.NAME.columnName)
            .mapRows { toExternalTransferAccount() }

    // singleRow returns null when no row has this id and throws IllegalStateException when more
    // than one row does.
    override fun getAccount(id: ExternalTransferAccountId): ExternalTransferAccount? =
        database.query(
            table.name,
            table.columns,
            "${ExternalTransferAccountTable.WELNEMEX_ID.columnName} = ?",
            arrayOf(id.id),
            null,
            null,
            null,
        ).singleRow { toExternalTransferAccount() }

    // Runs getAccounts when collected and again after each committed write to this table, on the
    // io scheduler.
    override fun observeAccounts(): Flow<List<ExternalTransferAccount>> = table.flowingRead { getAccounts() }

    override fun observeAccount(id: ExternalTransferAccountId): Flow<ExternalTransferAccount?> =
        table.flowingRead { getAccount(id) }

    private fun ExternalTransferAccount.toValues() = DatabaseColumnContentValues().apply {
        put(ExternalTransferAccountTable.WELNEMEX_ID, id.id)
        put(ExternalTransferAccountTable.NAME, name)
        put(ExternalTransferAccountTable.MASKED_ACCOUNT_NUMBER, maskedAccountNumber)
        // Stored as an integer through externalTransferAccountTypeMapping, where CHECKING is 0 and
        // SAVINGS is 1.
        put(ExternalTransferAccountTable.TYPE, externalTransferAccountTypeMapping.toDatabase(type))
        // None is written as SQL NULL in both optional columns.
        putOptionString(ExternalTransferAccountTable.INSTITUTION_NAME, institutionName)
        putOptionString(ExternalTransferAccountTable.ROUTING_NUMBER, routingNumber)
    }

    // Required columns throw IllegalStateException when NULL, and the two optional ones read NULL
    // as None; a TYPE of 1 maps back to SAVINGS.
    private fun Cursor.toExternalTransferAccount() = ExternalTransferAccount(
        id = ExternalTransferAccountId(getString(ExternalTransferAccountTable.WELNEMEX_ID)),
        name = getString(ExternalTransferAccountTable.NAME),
        maskedAccountNumber = getString(ExternalTransferAccountTable.MASKED_ACCOUNT_NUMBER),
        type = externalTransferAccountTypeMapping.toDomain(getInt(ExternalTransferAccountTable.TYPE)),
        institutionName = getOptionString(ExternalTransferAccountTable.INSTITUTION_NAME),
        routingNumber = getOptionString(ExternalTransferAccountTable.ROUTING_NUMBER),
    )
}
