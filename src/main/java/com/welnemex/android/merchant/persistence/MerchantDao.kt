/*
 * Stores merchants by server id. readMerchant returns null when no merchant with that id is
 * stored.
 */
package com.welnemex.android.merchant.persistence

import com.welnemex.android.merchant.model.Merchant

interface MerchantDao {
    fun readMerchant(welnemexId: String): Merchant?

    fun updateMerchant(merchant: Merchant)

    fun updateTransactionMerchant(merchant: Merchant)
}
