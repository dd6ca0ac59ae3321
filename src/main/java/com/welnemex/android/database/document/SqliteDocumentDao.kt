/*
 * Writes and reads account documents in the documents table. A write replaces the documents of a
 * set of accounts in one transaction, and a read filters by an account set and orders newest date
 * first. Dates travel as ISO text: LocalDate.toString on the way in and LocalDate.parse on the way
 * out.
 */
package com.welnemex.android.database.document

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.document.model.Document
import com.welnemex.android.document.model.DocumentType
import com.welnemex.android.document.persistence.DocumentDao
import io.reactivex.Flowable
import java.time.LocalDate

class SqliteDocumentDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: DocumentsTable,
) : DocumentDao {

    /** Replaces the documents of [accountIds] with [documents]; other accounts' documents stay. */
    override fun setAllDocumentsForAccounts(accountIds: Set<AccountId>, documents: List<Document>) {
        val database = databaseManager.database
        // Turns the account ids into an IN fragment and its bound arguments, which become the
        // delete's where clause.
        val (inArguments, arguments) = DaoUtils.inArgumentConstructor(accountIds.toList()) { it.id }
        // The delete and the inserts share one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and the transaction ends unmarked.
        try {
            database.beginTransaction()
            database.delete(table.name, "${DocumentsTable.ACCOUNT_ID} $inArguments", arguments.toTypedArray())
            documents.forEach { document ->
                database.insert(table.name, DatabaseColumnContentValues().apply {
                    put(DocumentsTable.WELNEMEX_ID, document.id)
                    put(DocumentsTable.ACCOUNT_ID, document.accountId.id)
                    put(DocumentsTable.NAME, document.name)
                    put(DocumentsTable.TYPE, document.type.name)
                    put(DocumentsTable.DATE, document.date.toString())
                })
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The IN arguments are rebuilt inside the read lambda each time it runs, always from the set
     * passed here.
     */
    override fun observeDocumentsForAccounts(accountIds: Set<AccountId>): Flowable<List<Document>> = table.observingRead {
        val (inArguments, arguments) = DaoUtils.inArgumentConstructor(accountIds.toList()) { it.id }
        databaseManager.database.query(
            table.name, table.columns, "${DocumentsTable.ACCOUNT_ID} $inArguments", arguments.toTypedArray(), null, null,
            "${DocumentsTable.DATE} DESC",
        ).mapRows {
            // valueOf and LocalDate.parse throw on a stored type or date they cannot read, which
            // fails the whole read.
            Document(
                id = getString(DocumentsTable.WELNEMEX_ID),
                accountId = AccountId(getString(DocumentsTable.ACCOUNT_ID)),
                name = getString(DocumentsTable.NAME),
                type = DocumentType.valueOf(getString(DocumentsTable.TYPE)),
                date = LocalDate.parse(getString(DocumentsTable.DATE)),
            )
        }
    }
}
