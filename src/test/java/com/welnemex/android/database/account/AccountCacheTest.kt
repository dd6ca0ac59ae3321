package com.welnemex.android.database.account

import arrow.core.None
import arrow.core.Some
import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountEnrichment
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.model.AccountStatus
import com.welnemex.android.account.model.AccountType
import com.welnemex.android.database.TestSchedulers
import com.welnemex.android.database.databaseManager
import com.welnemex.android.database.institution.InstitutionTable
import com.welnemex.android.database.institution.SqliteInstitutionDao
import com.welnemex.android.database.institutionlinks.InstitutionLinkTable
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkDao
import com.welnemex.android.database.institutionlinks.SqliteInstitutionLinkLocalDataSource
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.utils.DateUtil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.math.BigDecimal
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class AccountCacheTest {
    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = 1L
        override fun elapsedRealtime() = 1L
    }
    private val accountTable = AccountTable(TestSchedulers)
    private val institutionTable = InstitutionTable(TestSchedulers)
    private val linkTable = InstitutionLinkTable(TestSchedulers)
    private val view = AccountInstitutionView(accountTable, institutionTable)
    private val manager = databaseManager(UUID.randomUUID(), listOf(accountTable, institutionTable, linkTable), listOf(view))
    private val institutionDao = SqliteInstitutionDao(
        manager,
        SqliteInstitutionLinkLocalDataSource(SqliteInstitutionLinkDao(manager, linkTable, clock)),
        institutionTable,
    )
    private val accounts = SqliteAccountLocalDataSource(SqliteAccountDao(manager, accountTable, view, institutionTable, institutionDao))

    private val checking = Account(
        id = AccountId("a1"),
        name = "Checking",
        type = AccountType.DEPOSIT,
        institution = Institution(InstitutionId("bank"), "Bank"),
        numbers = "1234",
        accountHolderName = Some("Jordan"),
        balance = BigDecimal("100.50"),
        availableBalance = None,
        accountStatus = AccountStatus.ACTIVE,
        aggregationStatus = null,
        paymentDueDate = None,
        minimumPaymentDue = Some(BigDecimal("25.00")),
        availableUntilDate = Some(1_700_000_000_000),
        hasRewards = false,
        showInApp = true,
        canCreatePayments = true,
        sortIndex = Some(0),
        lowFundsAlertEnabled = false,
        lowFundsAlertThreshold = BigDecimal("10"),
        showBalanceAndActivity = true,
    )
    private val card = checking.copy(
        id = AccountId("a2"),
        name = "Card",
        type = AccountType.LINE_OF_CREDIT,
        institution = Institution(InstitutionId("other"), "Other bank"),
        accountHolderName = None,
        sortIndex = None,
    )

    @Test
    fun accountsAreCachedWithTheirInstitutionAndReadPerInstitution() = runBlocking {
        accounts.updateAccounts(listOf(checking, card))

        assertEquals(setOf(checking, card), accounts.observeAccounts().first().toSet())
        assertEquals(listOf(card), accounts.getInstitutionAccounts(InstitutionId("other")))
        assertEquals(Institution(InstitutionId("other"), "Other bank"), institutionDao.readInstitution(InstitutionId("other")))

        accounts.deleteAccountById(AccountId("a2"))
        assertNull(accounts.getAccount(AccountId("a2")))
    }

    @Test
    fun editsAndEnrichmentChangeOnlyTheirFields() = runBlocking {
        accounts.updateAccounts(listOf(checking))
        accounts.updateEditableFields(AccountId("a1"), true, BigDecimal("20.00"), false, true, null)
        accounts.updateEnrichment(AccountId("a1"), AccountEnrichment(AccountId("a1"), BigDecimal("90"), BigDecimal("80")))

        assertEquals(
            checking.copy(
                lowFundsAlertEnabled = true,
                lowFundsAlertThreshold = BigDecimal("20.00"),
                showBalanceAndActivity = false,
                sortIndex = None,
                balance = BigDecimal("90"),
                availableBalance = Some(BigDecimal("80")),
            ),
            accounts.observeAccount(AccountId("a1")).first(),
        )
    }
}
