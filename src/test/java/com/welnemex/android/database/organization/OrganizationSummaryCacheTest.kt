/*
 * Tests the organization summary cache. Its data source takes the manager and table directly,
 * without a separate DAO, and a summary is read back by organization id through both a one-off
 * read and a flow.
 */
package com.welnemex.android.database.organization

import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.organization.model.OrganizationAddress
import com.welnemex.android.organization.model.OrganizationSummary
import com.welnemex.android.user.model.OrganizationId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class OrganizationSummaryCacheTest {
    private val table = OrganizationSummaryTable(TestSchedulers)
    private val summaries = SqliteOrganizationSummaryLocalDataSource(databaseManager(UUID.randomUUID(), listOf(table)), table)
    private val summary = OrganizationSummary(
        id = OrganizationId("org"),
        name = "Shop",
        email = null,
        address = OrganizationAddress("1 Main St", null, "Town", "ST", "12345"),
        phone = "555",
        branch = null,
        customerDescription = "Retail",
    )

    @Test
    fun aSummaryIsStoredPerOrganizationAndAWriteReplacesIt() = runBlocking {
        summaries.setOrganizationSummary(summary)
        // The second write has the same id, a new name and a null address.
        summaries.setOrganizationSummary(summary.copy(name = "Shop & Co", address = null))

        // The second write replaces the first: the name changes and the address is cleared, not
        // kept from before.
        assertEquals(summary.copy(name = "Shop & Co", address = null), summaries.getOrganizationSummary(OrganizationId("org")))
        // The observed flow's first value agrees with the one-off read.
        assertEquals(summary.copy(name = "Shop & Co", address = null), summaries.observeOrganizationSummary(OrganizationId("org")).first())
        // An id that was never written gives null.
        assertNull(summaries.getOrganizationSummary(OrganizationId("other")))
    }
}
