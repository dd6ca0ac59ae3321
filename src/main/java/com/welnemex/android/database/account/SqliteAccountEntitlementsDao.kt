/*
 * Stores per-account entitlements in their own table. Reads map every row to an
 * AccountEntitlements, and the observer reruns that full read. replaceAll swaps the whole contents
 * in one transaction. Booleans are stored as 0/1, and the linked account numbers are stored as one
 * JSON array string.
 */
package com.welnemex.android.database.account

import android.database.Cursor
import com.welnemex.android.account.model.AccountEntitlements
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountEntitlementsDao
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.table.observingRead
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getNullableString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.mapRows
import com.welnemex.android.institution.model.InstitutionLinkId
import io.reactivex.Flowable
import org.json.JSONArray

class SqliteAccountEntitlementsDao(
    private val databaseManager: AndroidDatabaseManager,
    private val table: AccountEntitlementsTable,
) : AccountEntitlementsDao {
    private val database: AndroidDatabase get() = databaseManager.database

    /**
     * Reads all rows with no filter or ordering.
     */
    override fun readEntitlements(): List<AccountEntitlements> =
        database.query(table.name, table.columns, null, null, null, null, null).mapRows { toEntitlements() }

    /**
     * Returns an RxJava Flowable rather than a coroutine Flow, and reruns the full read on each
     * emission.
     */
    override fun observeEntitlements(): Flowable<List<AccountEntitlements>> = table.observingRead { readEntitlements() }

    /**
     * Deletes every stored entitlement and writes the given ones in one transaction; an empty list
     * only clears the table.
     */
    override fun replaceAll(entitlements: List<AccountEntitlements>): List<AccountEntitlements>? {
        // Captured once, so begin, delete, inserts and end all use one handle.
        val database = database
        try {
            database.beginTransaction()
            // Clearing first means rows for accounts absent from the new list do not survive.
            database.delete(table.name, null, null)
            entitlements.forEach { database.insert(table.name, it.toDatabase()) }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        // Returns the list that was written, or null when it was empty. For example,
        // replaceAll(emptyList()) clears the table and returns null.
        return entitlements.ifEmpty { null }
    }

    private fun AccountEntitlements.toDatabase() = DatabaseColumnContentValues().apply {
        put(AccountEntitlementsTable.ACCOUNT_ID, accountId.id)
        // Booleans are stored as 1 or 0; reads treat only 1 as true.
        put(AccountEntitlementsTable.TRANSFER, if (transfer) 1 else 0)
        put(AccountEntitlementsTable.ZELLE, if (zelle) 1 else 0)
        put(AccountEntitlementsTable.REMOTE_DEPOSIT, if (remoteDeposit) 1 else 0)
        put(AccountEntitlementsTable.INSTITUTION_LINK_ID, institutionLinkId?.id)
        // JSONArray of the list serialises it as JSON text. For example, the list "a" and "b" is
        // stored as ["a","b"], and an empty list is stored as [].
        put(AccountEntitlementsTable.LINKED_ACCOUNT_NUMBERS, JSONArray(linkedAccountNumbers).toString())
    }

    private fun Cursor.toEntitlements() = AccountEntitlements(
        accountId = AccountId(getString(AccountEntitlementsTable.ACCOUNT_ID)),
        transfer = getInt(AccountEntitlementsTable.TRANSFER) == 1,
        zelle = getInt(AccountEntitlementsTable.ZELLE) == 1,
        remoteDeposit = getInt(AccountEntitlementsTable.REMOTE_DEPOSIT) == 1,
        institutionLinkId = getNullableString(AccountEntitlementsTable.INSTITUTION_LINK_ID)?.let(::InstitutionLinkId),
        linkedAccountNumbers = JSONArray(getString(AccountEntitlementsTable.LINKED_ACCOUNT_NUMBERS)).let { array ->
            List(array.length()) { array.getString(it) }
        },
    )
}
