/*
 * Reads, writes and observes organization summaries stored in a SQLite table keyed by organization
 * id. The one-shot lookup and the observing flow run the same query filtered on ORGANIZATION_ID
 * and turn at most one row into a summary, yielding null when nothing matches. Writes go through
 * updateOrInsert with that same id selection.
 */
package com.welnemex.android.database.organization

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.organization.persistence.OrganizationSummaryLocalDataSource
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.Flow

class SqliteOrganizationSummaryLocalDataSource(
    private val databaseManager: AndroidDatabaseManager,
    private val organizationSummaryTable: OrganizationSummaryTable
) : OrganizationSummaryLocalDataSource {

    /**
     * Fetched from the manager on every access rather than cached, so each query or write uses
     * whatever database the manager returns at that moment.
     */
    private val database: AndroidDatabase
        get() = databaseManager.getDatabase()

    override suspend fun getOrganizationSummary(
        organizationId: OrganizationId
    ): OrganizationSummary? {
        return database.query(
            organizationSummaryTable.name,
            organizationSummaryTable.columns,
            "${OrganizationSummaryTable.ORGANIZATION_ID} = ?",
            arrayOf(organizationId.id),
            null,
            null,
            null
        ).use { cursor ->
            var summary: OrganizationSummary? = null
            // No matching row skips the loop and returns null.
            if (cursor.moveToFirst()) {
                do {
                    // The count never changes, so two rows for one id fail here with
                    // IllegalStateException on the first pass, before any conversion happens.
                    check(cursor.count <= 1) { "Cannot convert multiple rows to single item." }
                    summary = cursor.toOrganizationSummary()
                } while (cursor.moveToNext())
            }
            summary
        }
    }

    override suspend fun setOrganizationSummary(
        organizationSummary: OrganizationSummary
    ) {
        // The selection matches on the summary's own id, so a summary's row is found by the same
        // key that reads use.
        database.updateOrInsert(
            tableName = organizationSummaryTable.name,
            values = organizationSummary.toContentValues(),
            selection = "${OrganizationSummaryTable.ORGANIZATION_ID} = ?",
            arguments = arrayOf(organizationSummary.id.id)
        )
    }

    override fun observeOrganizationSummary(
        organizationId: OrganizationId
    ): Flow<OrganizationSummary?> {
        // The query block is handed to the table's flowingRead, which builds the returned Flow, so
        // the flow emits null when no row matches.
        return organizationSummaryTable.flowingRead {
            database.query(
                organizationSummaryTable.name,
                organizationSummaryTable.columns,
                "${OrganizationSummaryTable.ORGANIZATION_ID} = ?",
                arrayOf(organizationId.id),
                null,
                null,
                null
            ).use { cursor ->
                var summary: OrganizationSummary? = null
                if (cursor.moveToFirst()) {
                    do {
                        check(cursor.count <= 1) { "Cannot convert multiple rows to single item." }
                        summary = cursor.toOrganizationSummary()
                    } while (cursor.moveToNext())
                }
                summary
            }
        }
    }
}
