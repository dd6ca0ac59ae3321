/*
 * Checks the SQLite merchant store in a Robolectric database. Writes that come with a transaction
 * keep the first name stored for a merchant id. Only updateMerchant replaces that name.
 */
package com.welnemex.android.merchant

import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.merchant.MerchantTable
import com.welnemex.android.database.merchant.SqliteMerchantDao
import com.welnemex.android.database.merchant.SqliteMerchantLocalDataSource
import com.welnemex.android.merchant.model.Merchant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class MerchantLookupTest {
    private val table = MerchantTable(TestSchedulers)
    /**
     * The random UUID gives each test instance a database of its own, so no merchants remain from
     * other tests.
     */
    private val merchants = SqliteMerchantLocalDataSource(SqliteMerchantDao(databaseManager(UUID.randomUUID(), listOf(table)), table))

    @Test
    fun aTransactionsMerchantIsStoredOnceAndOnlyAMerchantUpdateRenamesIt() {
        assertNull(merchants.getMerchant("m-1"))

        merchants.updateTransactionMerchant(Merchant("m-1", "Corner Cafe"))
        // This second write under the same id has a different name, and the assertion below shows
        // the first name is kept.
        merchants.updateTransactionMerchant(Merchant("m-1", "CORNER CAFE #12"))
        assertEquals(Merchant("m-1", "Corner Cafe"), merchants.getMerchant("m-1"))

        // updateMerchant overwrites the name that the transaction writes left.
        merchants.updateMerchant(Merchant("m-1", "Corner Café"))
        assertEquals("Corner Café", merchants.getMerchant("m-1")?.name)
    }
}
