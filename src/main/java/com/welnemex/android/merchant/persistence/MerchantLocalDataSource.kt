/*
 * Contract to look up a merchant by id, where the result may be absent, and to update merchants in
 * two ways.
 */
package com.welnemex.android.merchant.persistence

import com.welnemex.android.merchant.model.Merchant

interface MerchantLocalDataSource {
    fun getMerchant(welnemexId: String): Merchant?

    fun updateMerchant(merchant: Merchant)

    fun updateTransactionMerchant(merchant: Merchant)
}
