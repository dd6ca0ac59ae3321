package com.welnemex.android.database.institution

import android.database.Cursor
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumn
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.table.onContentsChangedFlow
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.persistence.InstitutionDao
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import io.reactivex.Flowable
import kotlinx.coroutines.flow.Flow

class SqliteInstitutionDao(
    private val databaseManager: AndroidDatabaseManager,
    private val institutionLinkLocalDataSource: InstitutionLinkLocalDataSource,
    private val institutionTable: InstitutionTable
) : InstitutionDao {
    private val minimalInstitutionColumns = arrayOf<DatabaseColumn>(
        InstitutionTable.WELNEMEX_ID,
        InstitutionTable.NAME
    )

    /**
     * Read from databaseManager on every access rather than cached in this class.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    private fun readItemById(id: InstitutionId): Cursor {
        return database.query(
            table = institutionTable.name,
            columns = institutionTable.columns,
            selection = "${InstitutionTable.WELNEMEX_ID} =?",
            selectionArgs = arrayOf(id.id),
            groupBy = null,
            having = null,
            orderBy = null
        )
    }

    override fun flowPrimaryInstitution(): Flow<PrimaryInstitution?> {
        return institutionTable.flowingRead {
            readPrimaryInstitution()
        }
    }

    override fun observeContentChanges(): Flow<Unit> {
        return institutionTable.onContentsChangedFlow()
    }

    private fun readPrimaryInstitutionCursor(): Cursor {
        return database.query(
            table = institutionTable.name,
            columns = institutionTable.columns,
            selection = "${InstitutionTable.IS_PRIMARY} =?",
            selectionArgs = arrayOf("1"),
            groupBy = null,
            having = null,
            orderBy = null
        )
    }

    /**
     * Reads the item and creates an instance of [Institution] from the result
     *     @return [Institution] if the entry exists in the database else `null`
     */
    override fun readInstitution(id: InstitutionId): Institution? {
        var institution: Institution? = null
        readItemById(id).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    // count is the size of the whole result, so a duplicate WELNEMEX_ID throws on the
                    // first row instead of returning either match. No match returns null.
                    if (cursor.count > 1) {
                        throw IllegalStateException("Cannot convert multiple rows to single item.")
                    }
                    institution = asInstitution(cursor)
                } while (cursor.moveToNext())
            }
        }
        return institution
    }

    override fun readPrimaryInstitution(): PrimaryInstitution? {
        // Links are read once and passed to the single primary row.
        val institutionLinks = institutionLinkLocalDataSource.getInstitutionLinks()
        var institution: PrimaryInstitution? = null
        readPrimaryInstitutionCursor().use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    if (cursor.count > 1) {
                        // Throws if more than one row has IS_PRIMARY set to 1.
                        throw IllegalStateException("Cannot convert multiple rows to single item.")
                    }
                    institution = asPrimaryInstitution(cursor, institutionLinks)
                } while (cursor.moveToNext())
            }
        }
        return institution
    }

    override fun observeInstitutions(): Flowable<List<Institution>> {
        return institutionTable.observingRead {
            readInstitutions()
        }
    }

    /**
     * Only WELNEMEX_ID and NAME are read, and rows with a null NAME are skipped, so partially written
     * rows are left out.
     */
    override fun readInstitutions(): List<Institution> {
        val cursor = database.query(
            table = institutionTable.name,
            columns = minimalInstitutionColumns,
            selection = "${InstitutionTable.NAME} IS NOT NULL",
            selectionArgs = null,
            groupBy = null,
            having = null,
            orderBy = null
        )

        val items = mutableListOf<Institution>()
        cursor.use { targetCursor ->
            if (targetCursor.moveToFirst()) {
                do {
                    items.add(asInstitution(targetCursor))
                } while (targetCursor.moveToNext())
            }
        }
        return items.toList()
    }

    /**
     * Update the existing institution or adds a new row if it doesn't exist
     */
    override fun updateInstitution(institution: Institution) {
        val contentValues = DatabaseColumnContentValues()
        contentValues.put(InstitutionTable.WELNEMEX_ID, institution.id.id)
        contentValues.put(InstitutionTable.NAME, institution.name)
        // "IS ?" also matches when both sides are NULL, unlike "=".
        database.updateOrInsert(
            tableName = institutionTable.name,
            values = contentValues,
            whereClause = "${InstitutionTable.WELNEMEX_ID} IS ?",
            whereArgs = arrayOf(institution.id.id)
        )
    }

    /**
     * Update the existing institution or adds a new row if it doesn't exist
     * INFO: Transaction maintains atomicity and guarantees that there is exactly one primary
     * institution
     */
    override fun updatePrimaryInstitution(institution: PrimaryInstitution) {
        // Links are written before and outside the transaction, so a failure in the table writes
        // does not undo them.
        institutionLinkLocalDataSource.setInstitutionLinks(institutionLinks = institution.institutionLinks)
        // The local copy makes beginTransaction, setTransactionSuccessful and endTransaction all
        // use the same instance.
        val database = database
        try {
            database.beginTransaction()
            this.database.updateOrInsertByWelnemexId(
                tableName = institutionTable.name,
                values = institution.toDatabase(),
                welnemexId = institution.id.id,
                welnemexIdColumnName = InstitutionTable.WELNEMEX_ID.columnName
            )
            // Clears IS_PRIMARY on every other row, so after this write only the given institution
            // can still be flagged primary.
            this.database.update(
                tableName = institutionTable.name,
                values = DatabaseColumnContentValues().apply { put(InstitutionTable.IS_PRIMARY, 0) },
                whereClause = "${InstitutionTable.WELNEMEX_ID} IS NOT ?",
                whereArgs = arrayOf(institution.id.id)
            )
            database.setTransactionSuccessful()
        } finally {
            // In finally, so the transaction is always closed, even when an update throws.
            database.endTransaction()
        }
    }

    /**
     * Change the primary institution id to the new given [InstitutionId]
     */
    override fun changePrimaryInstitutionId(id: InstitutionId) {
        val contentValues = DatabaseColumnContentValues()
        contentValues.put(InstitutionTable.WELNEMEX_ID, id.id)
        // Rewrites WELNEMEX_ID on whichever row is flagged primary. If no row is flagged, nothing
        // changes.
        database.update(
            tableName = institutionTable.name,
            values = contentValues,
            whereClause = "${InstitutionTable.IS_PRIMARY} IS ?",
            whereArgs = arrayOf("1")
        )
    }

    override fun deleteInstitutionById(id: InstitutionId) {
        // If no row has this WELNEMEX_ID, nothing is deleted and no error is raised.
        database.delete(
            table = institutionTable.name,
            whereClause = "${InstitutionTable.WELNEMEX_ID} = ?",
            whereArgs = arrayOf(id.id)
        )
    }
}
