/*
 * Stores choose-noun elements and reads them back. Lists come as Flows, oldest first, while single
 * lookups, saves and deletes run synchronously. Every row is matched on its element id in
 * WELNEMEX_ID, and a batch save runs inside one transaction.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import kotlinx.coroutines.flow.Flow

class ChooseNounDao(
    private val databaseManager: AndroidDatabaseManager,
    private val chooseNounTable: ChooseNounTable,
) {
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Returns only this conversation's rows, still in ascending timestamp order from
     * readChooseNouns.
     */
    fun getAllForConversation(conversationId: String): Flow<List<ChooseNoun>> = chooseNounTable.flowingRead {
        readChooseNouns("${ChooseNounTable.CONVERSATION_ID} = ?", arrayOf(conversationId))
    }

    /**
     * Oldest first.
     */
    fun getChooseNounsOrderedByTimestamp(): Flow<List<ChooseNoun>> = chooseNounTable.flowingRead { readChooseNouns(null, null) }

    /**
     * Returns null when no row has this id. The column is UNIQUE, so at most one row matches.
     */
    fun getChooseNoun(chooseNounId: String): ChooseNoun? =
        database.query(ChooseNounTable.NAME, ChooseNounTable.COLUMNS, "${ChooseNounTable.WELNEMEX_ID} = ?", arrayOf(chooseNounId), null, null, null)
            .singleRow { toChooseNoun() }

    fun saveChooseNoun(chooseNoun: ChooseNoun) {
        // The row is keyed by the element id, which toContentValues also writes into WELNEMEX_ID.
        database.updateOrInsertByWelnemexId(ChooseNounTable.NAME, chooseNoun.toContentValues(), chooseNoun.elementId.id, ChooseNounTable.WELNEMEX_ID.columnName)
    }

    fun saveChooseNouns(chooseNouns: List<ChooseNoun>) {
        // The local copy keeps beginTransaction, setTransactionSuccessful and endTransaction on
        // one database object.
        val database = database
        try {
            database.beginTransaction()
            // A throwing save skips setTransactionSuccessful, and finally still ends the
            // transaction.
            chooseNouns.forEach { saveChooseNoun(it) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(chooseNounId: String) {
        // Removes the row with this element id, bound as a query argument.
        database.delete(ChooseNounTable.NAME, "${ChooseNounTable.WELNEMEX_ID} = ?", arrayOf(chooseNounId))
    }

    /**
     * Always sorts by TIMESTAMP ascending. A null selection with null arguments reads every row.
     */
    private fun readChooseNouns(selection: String?, selectionArgs: Array<String>?): List<ChooseNoun> =
        database.query(ChooseNounTable.NAME, ChooseNounTable.COLUMNS, selection, selectionArgs, null, null, "${ChooseNounTable.TIMESTAMP} ASC")
            .mapRows { toChooseNoun() }
}
