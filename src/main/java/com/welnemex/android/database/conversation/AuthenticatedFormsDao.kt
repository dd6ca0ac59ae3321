/*
 * Persists authenticated forms and their submissions in two separate tables through the mappers in
 * ConversationMappers. Both lists are Flows ordered by date ascending, each built through its own
 * table's flowingRead. Lookups, saves and deletes run synchronously against the database the
 * manager holds at each call.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.table.flowingRead
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import kotlinx.coroutines.flow.Flow

class AuthenticatedFormsDao(
    private val databaseManager: AndroidDatabaseManager,
    private val formTable: AuthenticatedFormTable,
    private val submissionTable: AuthenticatedFormSubmissionTable,
) {
    private val database: AndroidDatabase
        get() = databaseManager.database

    /**
     * Lists forms oldest first, by the DATE column.
     */
    fun getAuthenticatedForms(): Flow<List<AuthenticatedForm>> = formTable.flowingRead {
        database.query(AuthenticatedFormTable.NAME, AuthenticatedFormTable.COLUMNS, null, null, null, null, "${AuthenticatedFormTable.DATE} ASC")
            .mapRows { toAuthenticatedForm() }
    }

    /**
     * Reads from the submission table and goes through submissionTable's flowingRead, so this Flow
     * is tied to that table rather than to the form table.
     */
    fun getAuthenticatedFormSubmissions(): Flow<List<AuthenticatedFormSubmission>> = submissionTable.flowingRead {
        database.query(AuthenticatedFormSubmissionTable.NAME, AuthenticatedFormSubmissionTable.COLUMNS, null, null, null, null, "${AuthenticatedFormSubmissionTable.DATE} ASC")
            .mapRows { toAuthenticatedFormSubmission() }
    }

    /**
     * Returns null, not an Option, when no form has this element id. The id column is UNIQUE, so
     * at most one row matches.
     */
    fun getAuthenticatedForm(elementId: String): AuthenticatedForm? =
        database.query(AuthenticatedFormTable.NAME, AuthenticatedFormTable.COLUMNS, "${AuthenticatedFormTable.WELNEMEX_ID} = ?", arrayOf(elementId), null, null, null)
            .singleRow { toAuthenticatedForm() }

    fun saveAuthenticatedForm(form: AuthenticatedForm) {
        // The row is keyed by the form's element id, which toContentValues also writes into
        // WELNEMEX_ID.
        database.updateOrInsertByWelnemexId(AuthenticatedFormTable.NAME, form.toContentValues(), form.elementId.id, AuthenticatedFormTable.WELNEMEX_ID.columnName)
    }

    fun saveAuthenticatedFormSubmission(submission: AuthenticatedFormSubmission) {
        // Submissions go to their own table, keyed by their own element id.
        database.updateOrInsertByWelnemexId(AuthenticatedFormSubmissionTable.NAME, submission.toContentValues(), submission.elementId.id, AuthenticatedFormSubmissionTable.WELNEMEX_ID.columnName)
    }

    fun deleteAuthenticatedForm(elementId: String) {
        // Removes only the form row. Submission rows are not touched by this call.
        database.delete(AuthenticatedFormTable.NAME, "${AuthenticatedFormTable.WELNEMEX_ID} = ?", arrayOf(elementId))
    }
}
