/*
 * Stores and loads Noun rows in one table through whatever database the manager currently holds,
 * with every query row turned into a Noun by toDatabaseNoun. The three list queries differ only in
 * their filter or ordering and are handed to the table's observingRead helper to produce a
 * Flowable. The single-noun lookup is used directly or through flowingRead as a Flow. Writes are
 * upserts keyed on WELNEMEX_ID, and saveNouns wraps a batch of them in one transaction.
 */
package com.welnemex.android.database.conversation

import arrow.core.Option
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.conversations.noun.model.Noun
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull

class NounDao(private val databaseManager: AndroidDatabaseManager, private val nounTable: NounTable) {
    /**
     * The getter reads databaseManager.database again on every access instead of keeping one
     * instance.
     */
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Reads every column with no filter or ordering, so rows come back in whatever order the
     * database returns them.
     */
    fun getNouns(): Flowable<List<Noun>> = nounTable.observingRead {
        database.query(
            NounTable.NAME,
            NounTable.COLUMNS,
            null,
            null,
            null,
            null,
            null
        ).use {
            val nouns = mutableListOf<Noun>()

            // moveToFirst is false on an empty cursor, so the loop is skipped and an empty list is
            // returned.
            if (it.moveToFirst()) {
                do {
                    nouns.add(it.toDatabaseNoun())
                } while (it.moveToNext())
            }

            // Hands back a read-only copy rather than the mutable list built above.
            nouns.toList()
        }
    }

    /**
     * TIMESTAMP is stored as Date.time milliseconds, so DESC puts the newest noun first.
     */
    fun getNounsOrderedByTimestamp(): Flowable<List<Noun>> = nounTable.observingRead {
        database.query(
            NounTable.NAME,
            NounTable.COLUMNS,
            null,
            null,
            null,
            null,
            NounTable.TIMESTAMP + " DESC"
        ).use {
            val nouns = mutableListOf<Noun>()

            if (it.moveToFirst()) {
                do {
                    nouns.add(it.toDatabaseNoun())
                } while (it.moveToNext())
            }

            nouns.toList()
        }
    }

    /**
     * The conversation id is bound as a query argument rather than pasted into the selection text.
     */
    fun getNounsForConversation(conversationId: String): Flowable<List<Noun>> = nounTable.observingRead {
        database.query(
            NounTable.NAME,
            NounTable.COLUMNS,
            "${NounTable.CONVERSATION_ID} == ?",
            arrayOf(conversationId),
            null,
            null,
            null
        ).use {
            val nouns = mutableListOf<Noun>()

            if (it.moveToFirst()) {
                do {
                    nouns.add(it.toDatabaseNoun())
                } while (it.moveToNext())
            }

            nouns.toList()
        }
    }

    /**
     * filterNotNull drops emissions where no row matches, so a missing noun produces nothing
     * instead of null.
     */
    fun observeNoun(nounId: String): Flow<Noun> = nounTable.flowingRead {
        getNounSync(nounId).orNull()
    }.filterNotNull()

    /**
     * Runs the query on the caller's thread and returns None when no row has this WELNEMEX_ID.
     */
    fun getNounSync(nounId: String): Option<Noun> =
            database.query(
                    NounTable.NAME,
                    NounTable.COLUMNS,
                    "${NounTable.WELNEMEX_ID} == ?",
                    arrayOf(nounId),
                    null,
                    null,
                    null
            ).use {
                var noun: Noun? = null


                if (it.moveToFirst()) {
                    do {
                        // it.count is the size of the whole result, so a second matching row
                        // throws on the first pass, before any noun is built. A WELNEMEX_ID match of
                        // zero rows gives None.
                        if (it.count > 1) {
                            throw IllegalStateException("Cannot convert multiple rows to single item.")
                        }

                        noun = it.toDatabaseNoun() }
                    while (it.moveToNext())
                }

                Option.fromNullable(noun)
            }

    fun saveNoun(noun: Noun) {
        // Updates the row whose WELNEMEX_ID equals the noun's element id, or inserts one, so
        // saving the same noun twice leaves a single row.
        database.updateOrInsert(NounTable.NAME, noun.toContentValues(), "${NounTable.WELNEMEX_ID} == ?", arrayOf(noun.elementId.id))
    }

    fun saveNouns(nouns: List<Noun>) {
        // Copying the getter's value keeps begin, setTransactionSuccessful and endTransaction on
        // one instance even if the manager's database changes during the loop.
        val database = database
        try {
            database.beginTransaction()
            nouns.forEach { saveNoun(it) }
            // This is reached only after every saveNoun has returned; if one throws,
            // endTransaction still runs in finally without the success mark.
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun delete(nounId: String) {
        // Removing an id with no matching row deletes nothing and does not throw.
        database.delete(NounTable.NAME, "${NounTable.WELNEMEX_ID} == ?", arrayOf(nounId))
    }
}
