/*
 * Stores and reads DepositAccount rows in a SQLite table reached through AndroidDatabaseManager.
 * Each write turns an account into column values and upserts them keyed on WELNEMEX_ID. The batch
 * write wraps those single upserts in one transaction. Reads select rows whose WELNEMEX_ID is in a
 * given list, using an IN clause built by DaoUtils. Each cursor row is mapped back to a
 * DepositAccount, with the stored ints converted to the account type and status.
 */
package com.welnemex.android.database.deposit

import android.database.Cursor
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.framework.AndroidDatabase
import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getInt
import com.welnemex.android.database.framework.util.getOptionString
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.DaoUtils
import com.welnemex.android.depositaccount.model.DepositAccount
import com.welnemex.android.depositaccount.persistence.DepositAccountDao
import com.welnemex.android.depositaccount.persistence.mappers.toDatabase
import com.welnemex.android.depositaccount.persistence.mappers.toDepositAccountStatus
import com.welnemex.android.depositaccount.persistence.mappers.toDepositAccountType

class SqliteDepositAccountDao(
    private val databaseManager: AndroidDatabaseManager,
    private val depositAccountTable: DepositAccountTable,
) : DepositAccountDao {

    /**
     * Fetched from the manager on each access rather than cached at construction.
     */
    private val database: AndroidDatabase get() = databaseManager.database

    override fun updateDepositAccount(depositAccount: DepositAccount) {
        val values = DatabaseColumnContentValues().apply {
            put(DepositAccountTable.WELNEMEX_ID, depositAccount.welnemexId)
            put(DepositAccountTable.NAME, depositAccount.name)
            put(DepositAccountTable.RDC_ACCOUNT_TYPE, depositAccount.rdcAccountType.toDatabase())
            put(DepositAccountTable.STATUS, depositAccount.status.toDatabase())
            put(DepositAccountTable.ACCOUNT_ID, depositAccount.accountId?.id)
        }
        // Upsert keyed on WELNEMEX_ID. A null accountId is written as a null column.
        database.updateOrInsertByWelnemexId(
            depositAccountTable.name,
            values,
            depositAccount.welnemexId,
            DepositAccountTable.WELNEMEX_ID.columnName,
        )
    }

    override fun updateDepositAccounts(depositAccounts: List<DepositAccount>) {
        // Captured once so that begin, mark-successful and end all act on the same object, even
        // though updateDepositAccount reads the property again for each account.
        val database = this.database
        try {
            database.beginTransaction()
            depositAccounts.forEach { updateDepositAccount(it) }
            database.setTransactionSuccessful()
        } finally {
            // Runs even when an upsert throws, in which case setTransactionSuccessful has been
            // skipped.
            database.endTransaction()
        }
    }

    override fun getDepositAccounts(depositAccountIds: List<String>): List<DepositAccount> {
        // The identity lambda passes each id string through unchanged. The returned fragment is
        // appended after the column and a space, and its values are bound as selection arguments.
        val (inArgumentString, inArgumentValues) = DaoUtils.inArgumentConstructor(depositAccountIds) { it }
        return database.query(
            false,
            depositAccountTable.name,
            depositAccountTable.columns,
            DepositAccountTable.WELNEMEX_ID.toString() + " " + inArgumentString,
            inArgumentValues.toTypedArray(),
            null,
            null,
            null,
            null,
        ).use {
            // Rows are added in cursor order. An empty result makes moveToFirst false and yields
            // an empty list, and use closes the cursor afterwards.
            buildList {
                if (it.moveToFirst()) {
                    do {
                        add(it.toDepositAccount())
                    } while (it.moveToNext())
                }
            }
        }
    }

    /**
     * A null ACCOUNT_ID column comes back as an empty Option and becomes a null accountId,
     * mirroring how updateDepositAccount writes it.
     */
    private fun Cursor.toDepositAccount(): DepositAccount {
        return DepositAccount(
            welnemexId = getString(DepositAccountTable.WELNEMEX_ID),
            name = getString(DepositAccountTable.NAME),
            rdcAccountType = getInt(DepositAccountTable.RDC_ACCOUNT_TYPE).toDepositAccountType(),
            status = getInt(DepositAccountTable.STATUS).toDepositAccountStatus(),
            accountId = getOptionString(DepositAccountTable.ACCOUNT_ID).map(::AccountId).orNull(),
        )
    }
}
