/*
 * Tests reading the account settings page and saving settings. GetAccountSettingsUseCase is
 * assembled from real use cases over the server's local table, plus hand-made data sources that
 * each answer one call and throw on any other. UpdateAccountUseCase goes through both the server
 * API and the local table. Each test checks both sides after a save or a refused save.
 */
package com.welnemex.android.account

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.GetInstitutionUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import kotlinx.coroutines.flow.flowOf
import java.math.BigDecimal
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Saving an account's visibility, balance sharing and low-funds alert. */
@RunWith(RobolectricTestRunner::class)
class AccountSettingsTest {
    private val server = AccountStubServer()
    private val update = UpdateAccountUseCase(
        server.requireCurrentUser,
        server.accounts,
        server.accountApi,
        server.stub.errorHandler,
        server.stub.dispatchers,
    )
    private val savings = AccountId("acc-savings")
    private val institutions = object : InstitutionLocalDataSource by unusedInstitutions() {
        override suspend fun getPrimaryInstitution() = server.primaryInstitution
        override suspend fun getInstitution(id: InstitutionId) =
            server.primaryInstitution.takeIf { it.id == id }?.let { Institution(it.id, it.name) }
    }
    private val getSettings = GetAccountSettingsUseCase(
        GetAccountUseCase(server.accounts),
        GetInstitutionUseCase(institutions),
        RequirePrimaryInstitutionUseCase(institutions),
        object : DocumentSettingsLocalDataSource by unused() {
            // No account has document settings.
            override suspend fun getDocumentSettingsForAccount(id: AccountId) = null
        },
        object : InstitutionLinkLocalDataSource by unused() {
            // No account has institution links.
            override suspend fun getAccountInstitutionLinksBy(accountId: AccountId) = emptyList<com.welnemex.android.institution.model.InstitutionLink>()
        },
        object : UserPreferencesLocalDataSource by unused() {
            // A one-value flow, so the settings read always sees the same preferences.
            override fun observeUserPreferences() = flowOf(UserPreferences(true, UserPreferencesSyncStatus.NONE, 0))
        },
    )

    @After
    fun tearDown() = server.stop()

    @Test
    fun theSettingsPageShowsTheStoredAccountWithItsLowFundsAlert() = runBlocking {
        val result = getSettings.run(savings)!!
        val stored = server.accounts.getAccount(savings)!!
        assertEquals(stored.name, result.accountSettings.accountName)
        assertEquals(stored.showInApp, result.accountSettings.showAccountInApp)
        assertEquals(
            AccountAlertFeature.LowFundsAlert(stored.lowFundsAlertEnabled, stored.lowFundsAlertThreshold.toPlainString()),
            result.accountSettings.alertFeature,
        )
        assertTrue(result.institutionLevelAccountSettings.isPrimaryInstitution)
        // An id missing from the local table gives null rather than an error.
        assertEquals(null, getSettings.run(AccountId("acc-unknown")))
    }

    @Test
    fun savedSettingsReachTheServerAndTheStoredAccount() = runBlocking {
        // Positional parameters: the asserts below show the second and third turn the low-funds
        // alert on at 25.00, and the last two turn off showInApp and showBalanceAndActivity.
        val params = UpdateAccountUseCase.Params(savings, true, BigDecimal("25.00"), false, false)
        assertEquals(UpdateAccountUseCase.Result.Success, update.run(params))

        val stored = server.accounts.getAccount(savings)!!
        assertTrue(stored.lowFundsAlertEnabled)
        assertEquals(BigDecimal("25.00"), stored.lowFundsAlertThreshold)
        assertFalse(stored.showInApp)
        assertFalse(stored.showBalanceAndActivity)
        val onServer = server.serverAccounts().first { it.id == savings }
        // Apart from the name, the server's copy must equal the stored account field for field, so
        // every saved setting reached the server.
        assertEquals(stored.copy(name = onServer.name), onServer)
    }

    @Test
    fun anAccountTheServerDoesNotHoldFailsAndStaysAsStored() = runBlocking {
        // Copies savings under a new id and stores it only locally, so the server holds no such
        // account.
        val gone = server.accounts.getAccount(savings)!!.copy(id = AccountId("acc-gone"))
        server.accounts.updateAccounts(listOf(gone))
        val params = UpdateAccountUseCase.Params(gone.id, true, BigDecimal.TEN, true, true)
        assertEquals(UpdateAccountUseCase.Result.Failure, update.run(params))
        // The request asked to turn the alert on, so a false flag here shows the failed save wrote
        // nothing locally.
        assertFalse(server.accounts.getAccount(gone.id)!!.lowFundsAlertEnabled)
    }
}

/**
 * A reified form of unusedInstitutions for any interface: each call through the proxy throws with
 * the method name.
 */
private inline fun <reified T> unused(): T =
    java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
