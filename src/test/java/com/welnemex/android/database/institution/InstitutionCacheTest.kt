/*
 * Tests the institution cache, which is layered on the institution-link source. The institution
 * DAO receives the link data source, so one primary-institution write covers both the institution
 * and its links. The link DAO reads time from a fixed clock, so the values it records do not
 * change between runs.
 */
package com.welnemex.android.database.institution

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.institution.model.BalanceType
import com.welnemex.android.institution.model.ChangeAddressMethod
import com.welnemex.android.institution.model.ExternalTransferSettings
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionAbilitiesVo
import com.welnemex.android.institution.model.InstitutionBalanceSettings
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.model.InstitutionLink
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institution.model.InstitutionLinkType
import com.welnemex.android.institution.model.InstitutionMessages
import com.welnemex.android.institution.model.InstitutionStaticLink
import com.welnemex.android.institution.model.InstitutionStaticLinkType
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.model.RdcProvider
import com.welnemex.android.institution.model.SmallBusinessSettings
import com.welnemex.android.institution.model.WireType
import com.welnemex.android.institution.model.ZelleAbility
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class InstitutionCacheTest {
    /**
     * Both methods return the constant 1, so any time the link DAO reads is the same in every run.
     */
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = 1L
        override fun elapsedRealtime() = 1L
    }
    private val institutionTable = InstitutionTable(TestSchedulers)
    private val linkTable = InstitutionLinkTable(TestSchedulers)
    private val manager = databaseManager(UUID.randomUUID(), listOf(institutionTable, linkTable))
    private val links = SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(manager, linkTable, clock))
    /**
     * Shares the manager with the link source and receives that source, not the link table
     * directly.
     */
    private val institutions = SqliteInstitutionLocalDataSource(SqliteInstitutionDao(manager, links, institutionTable))

    private val billPayLink = InstitutionLink(InstitutionLinkId("l1"), InstitutionLinkType.BILL_PAY, "Bill pay", "Pay bills")
    /**
     * The fixture mixes Some, None and null fields. Its static links and balance settings each
     * include a NOT_RECOGNIZED_BY_CLIENT entry. The first test expects the whole object back
     * equal, so those entries, along with the positional ability flags, must survive storage
     * unchanged.
     */
    private val primary = PrimaryInstitution(
        id = InstitutionId("bank"),
        name = "Bank",
        abilities = InstitutionAbilitiesVo(
            true, false, false, false, true, true, true, false, true, ChangeAddressMethod.CONVERSATIONS, true, false,
            true, false, true, false, true, false, false, true, true, true, true, RdcProvider.VERTIFI, false, null, true,
            false, true, ZelleAbility.ENABLED, true, false,
        ),
        institutionLinks = listOf(billPayLink),
        staticLinks = listOf(
            InstitutionStaticLink(InstitutionStaticLinkType.NET_NEW_ACCOUNT, "Open", "https://open"),
            InstitutionStaticLink(InstitutionStaticLinkType.NOT_RECOGNIZED_BY_CLIENT, "New kind", "https://new"),
        ),
        balanceSettings = listOf(
            InstitutionBalanceSettings(BalanceType.AVAILABLE_BALANCE, "Available", true, true),
            InstitutionBalanceSettings(BalanceType.NOT_RECOGNIZED_BY_CLIENT, "New kind", false, false),
        ),
        phoneNumber = "555",
        contactEmail = null,
        privacyPolicyUrl = Some("https://privacy"),
        billPayFee = Some(BigDecimal("1.50")),
        billPayP2PFee = None,
        messages = InstitutionMessages("Open an account", null),
        smallBusinessSettings = SmallBusinessSettings(WireType.DUAL),
        settings = ExternalTransferSettings(dailyLimitReached = false),
    )

    @Test
    fun thePrimaryInstitutionIsCachedWithItsLinks() = runBlocking {
        institutions.updatePrimaryInstitution(primary)

        // The full primary institution comes back, including its institution links.
        assertEquals(primary, institutions.getPrimaryInstitution())
        // A plain lookup by id gives only the id and name.
        assertEquals(Institution(primary.id, primary.name), institutions.getInstitution(primary.id))
    }

    @Test
    fun onlyTheLastWrittenPrimaryInstitutionStaysPrimary() = runBlocking {
        institutions.updatePrimaryInstitution(primary)
        // A second primary institution is written with a different id.
        institutions.updatePrimaryInstitution(primary.copy(id = InstitutionId("other"), name = "Other"))

        // Only the last write is reported as primary.
        assertEquals(InstitutionId("other"), institutions.getPrimaryInstitution()?.id)
        // The earlier primary is still stored and readable as a plain institution, so the second
        // write does not delete it.
        assertEquals(Institution(InstitutionId("bank"), "Bank"), institutions.getInstitution(InstitutionId("bank")))

        institutions.deleteInstitutionById(InstitutionId("bank"))
        // deleteInstitutionById removes that row, and the lookup then gives null.
        assertNull(institutions.getInstitution(InstitutionId("bank")))
    }

    @Test
    fun accountLinksKeepTheirAccountsAndLinksNoAccountUses() = runBlocking {
        // A second link, l2 of type DOCUMENTS, is mapped to an empty account list.
        val unused = billPayLink.copy(id = InstitutionLinkId("l2"), type = InstitutionLinkType.DOCUMENTS)
        val accountLinks = mapOf(billPayLink to listOf(AccountId("a1"), AccountId("a2")), unused to emptyList())
        links.setInstitutionLinks(listOf(billPayLink))
        links.setAccountInstitutionLinks(accountLinks)

        // The account-link map reads back whole, including l2 with its empty list.
        assertEquals(accountLinks, links.readAccountInstitutionLinks())
        // Looking up a2 gives the link it was mapped to.
        assertEquals(listOf(billPayLink), links.getAccountInstitutionLinksBy(AccountId("a2")))
        // getInstitutionLinks returns only the list given to setInstitutionLinks, so l2 from the
        // account map is not added to it.
        assertEquals(listOf(billPayLink), links.getInstitutionLinks())
    }
}
