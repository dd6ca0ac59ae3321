/*
 * Exercises the institution account settings view model against an account stub server, with
 * hand-built local data sources. Each local source is a dynamic proxy that throws on any member
 * not overridden here, so a test fails at once if the code under test makes a call the setup does
 * not answer. The running-balance preference lives in a field that the preferences source both
 * reads and writes, which lets tests check the saved value. The viewModel helper waits until both
 * the stored settings and the alert availability have loaded before a test acts, and the server is
 * stopped after each test.
 */
package com.welnemex.android.settings

import com.welnemex.android.account.AccountStubServer
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.settings.model.AccountAlertFeature
import com.welnemex.android.account.settings.usecase.GetAccountSettingsUseCase
import com.welnemex.android.account.settings.usecase.GetInstitutionAccountsSettingsUseCase
import com.welnemex.android.account.usecase.GetAccountUseCase
import com.welnemex.android.account.usecase.UpdateAccountUseCase
import com.welnemex.android.alert.KtorAlertNetworkService
import com.welnemex.android.alert.usecase.GetAllAlertsForAccountUseCase
import com.welnemex.android.common.ui.navigation.navigateBack
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.Institution
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.InstitutionLocalDataSource
import com.welnemex.android.institution.usecase.GetInstitutionUseCase
import com.welnemex.android.institution.usecase.InstitutionDeleteUseCase
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlForAccountUseCase
import com.welnemex.android.institutionlink.persistence.InstitutionLinkLocalDataSource
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModelFactory
import com.welnemex.android.settings.presentation.account.InstitutionAccountSettingsViewModel
import com.welnemex.android.settings.usecase.account.GetInstitutionAccountManageAlertsStateUseCase
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import com.welnemex.android.user.persistence.UserPreferencesLocalDataSource
import com.welnemex.android.user.usecase.UpdateRunningBalanceEnabledUseCase
import java.math.BigDecimal
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings of all of one institution's accounts from the settings list, saved together. */
@RunWith(RobolectricTestRunner::class)
class InstitutionAccountSettingsTest {
    private val server = AccountStubServer()
    /**
     * Answers only the two institution lookups the use cases make. getInstitution returns the
     * server's primary institution when the id matches and null for any other id.
     */
    private val institutions = object : InstitutionLocalDataSource by unusedProxy() {
        override suspend fun getPrimaryInstitution() = server.primaryInstitution
        override suspend fun getInstitution(id: InstitutionId) =
            server.primaryInstitution.takeIf { it.id == id }?.let { Institution(it.id, it.name) }
    }
    private val primary = RequirePrimaryInstitutionUseCase(institutions)
    /**
     * Backs the preferences source: each observe call emits a value built from this field, and
     * setRunningBalanceEnabled overwrites it.
     */
    private var runningBalance = false
    private val preferences = object : UserPreferencesLocalDataSource by unusedProxy() {
        // flowOf emits one snapshot and completes, so a later change shows only when the flow is
        // collected again.
        override fun observeUserPreferences() = flowOf(UserPreferences(runningBalance, UserPreferencesSyncStatus.NONE, 0))
        override suspend fun setRunningBalanceEnabled(enabled: Boolean) {
            runningBalance = enabled
        }
    }
    /**
     * Document settings answer null and institution links answer an empty list for every account,
     * so settings load from the accounts and preferences alone.
     */
    private val getSettings = GetAccountSettingsUseCase(
        GetAccountUseCase(server.accounts),
        GetInstitutionUseCase(institutions),
        primary,
        object : DocumentSettingsLocalDataSource by unusedProxy() {
            override suspend fun getDocumentSettingsForAccount(id: AccountId) = null
        },
        object : InstitutionLinkLocalDataSource by unusedProxy() {
            override suspend fun getAccountInstitutionLinksBy(accountId: AccountId) = emptyList<com.welnemex.android.institution.model.InstitutionLink>()
        },
        preferences,
    )
    /**
     * Collaborators that no test path reaches are unusedProxy instances, so any call into them
     * throws UnsupportedOperationException naming the method.
     */
    private val factory = InstitutionAccountSettingsViewModelFactory(
        accountSettingsUseCase = GetInstitutionAccountsSettingsUseCase(server.accounts, getSettings, primary),
        alertManagementUseCase = GetInstitutionAccountManageAlertsStateUseCase(
            server.accounts, primary, GetAllAlertsForAccountUseCase(server.requireCurrentUser, KtorAlertNetworkService(server.stub.ktor(), server.stub.errorHandler)),
        ),
        updateRunningBalanceEnabledUseCase = UpdateRunningBalanceEnabledUseCase(preferences),
        institutionDeleteUseCase = InstitutionDeleteUseCase(unusedProxy(), server.requireCurrentUser, unusedProxy(), server.stub.errorHandler),
        getInstitutionLinkUrlUseCase = GetInstitutionLinkUrlUseCase(server.requireCurrentUser, unusedProxy()),
        getInstitutionLinkUrlForAccountUseCase = GetInstitutionLinkUrlForAccountUseCase(server.requireCurrentUser, unusedProxy()),
        updateAccountUseCase = UpdateAccountUseCase(server.requireCurrentUser, server.accounts, server.accountApi, server.stub.errorHandler, server.stub.dispatchers),
        dispatchers = server.stub.dispatchers,
        developerOptionsManager = unusedProxy(),
    )

    @After
    fun tearDown() = server.stop()

    /** Waits, up to a few seconds, for both loads (the stored settings and the server's alerts) to land. */
    private fun viewModel() = factory.create(InstitutionId("inst-1")).create(InstitutionAccountSettingsViewModel::class.java).also { viewModel ->
        idleMain { viewModel.viewState.value.accountSettings != null && viewModel.viewState.value.manageAlertsAvailable.isNotEmpty() }
    }

    @Test
    fun theEditsOfEveryAccountAreSavedTogetherAndTheScreenCloses() {
        val viewModel = viewModel()
        val savings = AccountId("acc-savings")
        val state = viewModel.viewState.value
        // The screen holds exactly one settings entry per account that the server has for inst-1.
        assertEquals(server.accounts.let { runBlocking { it.getInstitutionAccounts(InstitutionId("inst-1")) } }.size, state.accountSettings!!.size)
        // Alert availability is keyed by the same account ids as the settings, with no ids added
        // or missing.
        assertEquals(state.accountSettings!!.map { it.accountId }.toSet(), state.manageAlertsAvailable.keys)

        // These edits stay in the view model's state until save.
        viewModel.onShowInAppToggled(savings, false)
        viewModel.onLowFundsAlertToggled(savings, true)
        viewModel.onLowFundsThresholdUpdated(savings, "42.50")
        viewModel.onRunningBalanceToggled(true)
        // Save sends every pending edit; navigation is set only when saving finishes, which is
        // what idleMain waits on.
        viewModel.onSaveClicked(isTablet = false)
        idleMain { viewModel.navigation.value != null }

        // Reads the account back from the data source after save, so these checks see what was
        // persisted.
        val stored = runBlocking { server.accounts.getAccount(savings)!! }
        assertFalse(stored.showInApp)
        assertEquals(BigDecimal("42.50"), stored.lowFundsAlertThreshold)
        // Copying the server's name into the stored account before comparing shows that every
        // other field on the server matches the saved account.
        assertEquals(stored.copy(name = server.serverAccounts().first { it.id == savings }.name), server.serverAccounts().first { it.id == savings })
        // The running-balance toggle went through the update use case into the preferences field.
        assertEquals(true, runningBalance)
        assertNotNull(viewModel.toast.value)
        // The completed save both shows a toast and navigates back.
        assertNotNull(viewModel.navigation.value?.navigateBack)
    }

    @Test
    fun leavingAndComingBackKeepsUnsavedTogglesButTakesTheNewName() = runBlocking {
        val viewModel = viewModel()
        val savings = AccountId("acc-savings")
        // An unsaved toggle that must survive the reload below.
        viewModel.onLowFundsAlertToggled(savings, true)
        // The rename happens on the data side, outside the view model.
        server.accounts.updateName(savings, "Rainy day")
        // updateForResume reloads; the wait ends only once the new name appears for savings.
        viewModel.updateForResume()
        idleMain { viewModel.viewState.value.accountSettings?.single { it.accountId == savings }?.accountName == "Rainy day" }
        val settings = viewModel.viewState.value.accountSettings!!.single { it.accountId == savings }
        assertEquals("Rainy day", settings.accountName)
        // The pending low-funds toggle is still on after the reload, so reloading merges fresh
        // account data with unsaved edits.
        assertEquals(true, (settings.alertFeature as AccountAlertFeature.LowFundsAlert).lowFundsAlertEnabled)
    }
}

/**
 * Builds a JDK dynamic proxy for interface T whose every method throws
 * UnsupportedOperationException with the method's name. T must be an interface, because
 * Proxy.newProxyInstance rejects classes. With Kotlin's "by" delegation, an object overrides only
 * the members a test needs and inherits the throwing ones.
 */
private inline fun <reified T> unusedProxy(): T =
    java.lang.reflect.Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw UnsupportedOperationException(method.name)
    } as T
