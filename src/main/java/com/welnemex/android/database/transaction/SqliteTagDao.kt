/*
 * Stores each tag as a row pairing a transaction id with a name. Per-transaction reads and writes
 * go straight to the tag table, and duplicates are neither checked nor merged.
 */
package com.welnemex.android.database.transaction

import com.welnemex.android.database.account.AccountTable
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.transaction.model.TransactionId
import com.welnemex.android.transaction.persistence.TagDao
import kotlinx.coroutines.flow.Flow

/** Tags by name; the list of all tags keeps to the transactions of stored accounts, through [view]. */
class SqliteTagDao(
    private val databaseManager: AndroidDatabaseManager,
    private val tagTable: TagTable,
    @Suppress("unused") private val accountTable: AccountTable,
    private val view: TagTransactionAccountView,
) : TagDao {
    private val database get() = databaseManager.database

    /**
     * Re-runs readTags whenever the view reports a change.
     */
    override fun observeTags(): Flow<List<String>> = view.flowingRead { readTags() }

    override fun readTags(): List<String> {
        // Built from tagTable.getColumnName with NAME's type, so the view query names the tag
        // column the way that method gives it.
        val name = DatabaseColumn(tagTable.getColumnName(TagTable.NAME), TagTable.NAME.type)
        // Distinct collapses a name tagged on several transactions to one entry, and COLLATE
        // NOCASE orders ignoring ASCII case: apple, Banana, cherry. Food and food still come back
        // as two entries.
        return database.query(true, view.name, arrayOf(name), null, null, null, null, "$name COLLATE NOCASE", null)
            .mapRows { getString(name) }
    }

    override fun readTags(transactionId: TransactionId): List<String> =
        database.query(tagTable.name, arrayOf(TagTable.NAME), "${TagTable.TRANSACTION_ID} = ?", arrayOf(transactionId.id), null, null, "rowid")
            .mapRows { getString(TagTable.NAME) }

    override fun createTag(name: String, transactionId: TransactionId) {
        database.insert(tagTable.name, DatabaseColumnContentValues().apply {
            put(TagTable.TRANSACTION_ID, transactionId.id)
            put(TagTable.NAME, name)
        })
    }

    override fun deleteTags(transactionId: TransactionId) {
        database.delete(tagTable.name, "${TagTable.TRANSACTION_ID} = ?", arrayOf(transactionId.id))
    }

    override fun deleteTag(transactionId: TransactionId, name: String) {
        // Deletes every row with this pair, so a name stored twice goes at once.
        database.delete(tagTable.name, "${TagTable.TRANSACTION_ID} = ? AND ${TagTable.NAME} = ?", arrayOf(transactionId.id, name))
    }
}
