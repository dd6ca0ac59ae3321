/*
 * Reads and writes merchants in MerchantTable, keyed by welnemexId. readMerchant maps a single row
 * to a Merchant. updateMerchant hands the row to updateOrInsertByWelnemexId on the database, and
 * updateTransactionMerchant uses readMerchant to decide whether to insert. Both writes build their
 * row through the private toDatabase.
 */
package com.welnemex.android.database.merchant

import com.welnemex.android.database.framework.AndroidDatabaseManager
import com.welnemex.android.database.framework.column.DatabaseColumnContentValues
import com.welnemex.android.database.framework.util.getString
import com.welnemex.android.database.framework.util.singleRow
import com.welnemex.android.merchant.model.Merchant
import com.welnemex.android.merchant.persistence.MerchantDao

class SqliteMerchantDao(
    private val databaseManager: AndroidDatabaseManager,
    private val merchantTable: MerchantTable,
) : MerchantDao {

    /**
     * The nullable result is what updateTransactionMerchant tests to tell a new merchant from a
     * stored one.
     */
    override fun readMerchant(welnemexId: String): Merchant? =
        databaseManager.database.query(
            merchantTable.name, merchantTable.columns, "${MerchantTable.WELNEMEX_ID} = ?", arrayOf(welnemexId), null, null, null,
        ).singleRow { Merchant(getString(MerchantTable.WELNEMEX_ID), getString(MerchantTable.NAME)) }

    override fun updateMerchant(merchant: Merchant) {
        databaseManager.database.updateOrInsertByWelnemexId(
            merchantTable.name, merchant.toDatabase(), merchant.welnemexId, MerchantTable.WELNEMEX_ID.columnName,
        )
    }

    /** The merchant as a transaction names it: stored when unknown, a stored merchant is kept as it is. */
    override fun updateTransactionMerchant(merchant: Merchant) {
        if (readMerchant(merchant.welnemexId) == null) {
            databaseManager.database.insert(merchantTable.name, merchant.toDatabase())
        }
    }

    /**
     * Writes both columns, so either write stores the merchant's name exactly as given.
     */
    private fun Merchant.toDatabase() = DatabaseColumnContentValues().apply {
        put(MerchantTable.WELNEMEX_ID, welnemexId)
        put(MerchantTable.NAME, name)
    }
}
