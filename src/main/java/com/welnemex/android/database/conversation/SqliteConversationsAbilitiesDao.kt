/*
 * Stores the synced ConversationsAbilities in the conversationsAbilities table.
 * setConversationAbility replaces the table's content inside one transaction, and
 * observeConversationsAbilities reads it back through the table's observingRead as an RxJava
 * Flowable. Booleans are written as 1 or 0 and read back by comparing with 1.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.institution.model.ConversationsAbilities
import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import io.reactivex.Flowable

/**
 * The table holds at most one row: the abilities last synced.
 */
class SqliteConversationsAbilitiesDao(
    private val databaseManager: AndroidDatabaseManager,
    private val abilitiesTable: ConversationsAbilitiesTable,
) : ConversationsAbilitiesDao {
    /**
     * Read afresh on each access; setConversationAbility copies it so that all its transaction
     * calls use one object.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    override fun setConversationAbility(abilities: ConversationsAbilities) {
        val database = database
        try {
            database.beginTransaction()
            // A null where clause and null args delete every row, which leaves the table at one
            // row after the insert below.
            database.delete(ConversationsAbilitiesTable.NAME, null, null)
            database.insert(
                ConversationsAbilitiesTable.NAME,
                DatabaseColumnContentValues().apply {
                    // toInt writes true as 1 and false as 0.
                    put(ConversationsAbilitiesTable.ACCOUNT_NOUNS_ENABLED, abilities.accountNounsEnabled.toInt())
                    put(ConversationsAbilitiesTable.TRANSACTION_NOUNS_ENABLED, abilities.transactionNounsEnabled.toInt())
                    put(ConversationsAbilitiesTable.BILL_PAY_ENABLED, abilities.billPayEnabled.toInt())
                },
            )
            // Reached only if both the delete and the insert returned; otherwise the finally block
            // ends the transaction without it.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * All off while nothing was synced yet.
     */
    override fun observeConversationsAbilities(): Flowable<ConversationsAbilities> = abilitiesTable.observingRead {
        // No selection, because the writer keeps only one row.
        database.query(ConversationsAbilitiesTable.NAME, ConversationsAbilitiesTable.COLUMNS, null, null, null, null, null)
            .singleRow {
                // Only a stored 1 reads as true: 0 gives false, and so would 2 or any other value.
                ConversationsAbilities(
                    accountNounsEnabled = getInt(ConversationsAbilitiesTable.ACCOUNT_NOUNS_ENABLED) == 1,
                    transactionNounsEnabled = getInt(ConversationsAbilitiesTable.TRANSACTION_NOUNS_ENABLED) == 1,
                    billPayEnabled = getInt(ConversationsAbilitiesTable.BILL_PAY_ENABLED) == 1,
                )
            } ?: ConversationsAbilities(accountNounsEnabled = false, transactionNounsEnabled = false, billPayEnabled = false)
    }

    /**
     * The inverse of the == 1 check in the read.
     */
    private fun Boolean.toInt() = if (this) 1 else 0
}
