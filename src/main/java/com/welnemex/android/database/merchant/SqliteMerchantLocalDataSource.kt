/*
 * Serves locally stored merchants by passing each call straight to MerchantDao, with no caching or
 * mapping of its own. getMerchant returns null when the DAO finds no merchant, and both update
 * methods return whatever the DAO returns.
 */
package com.welnemex.android.database.merchant

import com.welnemex.android.merchant.model.Merchant
import com.welnemex.android.merchant.persistence.MerchantDao
import com.welnemex.android.merchant.persistence.MerchantLocalDataSource

/**
 * SQLite implementation of [MerchantLocalDataSource], retrieving and updating locally
 * stored [Merchant]s
 */
class SqliteMerchantLocalDataSource(
        private val merchantDao: MerchantDao
) : MerchantLocalDataSource {

    override fun getMerchant(welnemexId: String): Merchant? = merchantDao.readMerchant(welnemexId)

    override fun updateMerchant(merchant: Merchant) = merchantDao.updateMerchant(merchant)

    override fun updateTransactionMerchant(merchant: Merchant) = merchantDao.updateTransactionMerchant(merchant)

}
