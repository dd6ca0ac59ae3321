/*
 * Tests the developer-options flow on one settings session: unlocking from version info, the
 * developer options screen, its theme and institution-configuration screens, test-data generation
 * and log e-mail. The developer options live in one shared-preferences manager tied to the
 * session's local entry id. Every view model here shares that manager, so tests read the flags
 * straight from it. The developer password comes from a system property that tests set and
 * tearDown clears, which makes an unset property a case of its own. Transactions are kept in an
 * in-memory map behind a proxied DAO.
 */
package com.welnemex.android.settings

import com.welnemex.android.developeroptions.DeveloperOptionsDestinations
import com.welnemex.android.developeroptions.presentation.DeveloperOptionsViewModel
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.persistence.BuildLevelInstitutionProvider
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.persistence.DiagnosticLocalDataSource
import com.welnemex.android.settings.presentation.versioninfo.LicenseUtil
import com.welnemex.android.settings.presentation.versioninfo.VersionInfoViewModel
import com.welnemex.android.settings.usecase.AddTransactionTestDataUseCase
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.sharedpreferences.SharedPreferencesEtagRepository
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.usecase.SyncInstitution
import com.welnemex.android.useragreement.persistence.FileEulaManager
import com.welnemex.android.user.usecase.GetCurrentUserUseCase
import com.welnemex.grip.versioninfo.AppVersion
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.transaction.model.Transaction
import com.welnemex.android.transaction.persistence.TransactionDao
import kotlinx.coroutines.runBlocking
import java.lang.reflect.Proxy
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionTheme
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.android.developeroptions.view.DeveloperInstitutionThemeFragment
import org.robolectric.Robolectric
import com.welnemex.android.developeroptions.presentation.DeveloperInstitutionConfigurationViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Version info with the developer password, and the developer options it turns on. */
@RunWith(RobolectricTestRunner::class)
class SettingsDeveloperOptionsTest {
    private val session = SettingsSession()
    /**
     * The manager whose flags the tests assert on; the view models below read and write it.
     */
    private val developerOptions = SharedPreferencesDeveloperOptionsManager(session.context, session.entry.localId, false)

    @After
    fun tearDown() {
        // System properties last for the whole JVM, so clearing this one keeps the password from
        // reaching later tests.
        System.clearProperty(VersionInfoViewModel.DEVELOPER_PASSWORD_PROPERTY)
        session.close()
    }

    private val transactions = StoredTransactions()

    /**
     * isProduction picks the unlock path: with true, the taps open a password dialog; with false,
     * the taps alone enable the options, as the tests show.
     */
    private fun versionInfo(isProduction: Boolean) =
        VersionInfoViewModel(AppVersion("4.2.0", 420), developerOptions, session.server.bus, isProduction)

    private fun VersionInfoViewModel.tapVersion(times: Int) = repeat(times) { onVersionClicked() }

    @Test
    fun theDeveloperPasswordTurnsTheDeveloperOptionsOn() {
        System.setProperty(VersionInfoViewModel.DEVELOPER_PASSWORD_PROPERTY, "open-sesame")
        val viewModel = versionInfo(isProduction = true)
        // The version shows as "name (code)", built from AppVersion.
        assertEquals("4.2.0 (420)", viewModel.viewState.value.appVersion.provideString(session.context))
        assertEquals(LicenseUtil.licenses, viewModel.viewState.value.licenses)

        // One tap short of CLICKS_TO_UNLOCK shows no dialog; the next tap opens it.
        viewModel.tapVersion(VersionInfoViewModel.CLICKS_TO_UNLOCK - 1)
        assertFalse(viewModel.viewState.value.showPasswordDialog)
        viewModel.tapVersion(1)
        assertTrue(viewModel.viewState.value.showPasswordDialog)

        // The matching password closes the dialog and enables the options.
        viewModel.onDeveloperPasswordEntered("open-sesame")
        assertFalse(viewModel.viewState.value.showPasswordDialog)
        assertTrue(developerOptions.developerOptionsEnabled)
    }

    @Test
    fun aWrongOrUnsetPasswordKeepsThemOff() {
        val viewModel = versionInfo(isProduction = true)
        viewModel.tapVersion(VersionInfoViewModel.CLICKS_TO_UNLOCK)
        // An empty password with no property set leaves the options off.
        viewModel.onDeveloperPasswordEntered("")
        assertFalse(developerOptions.developerOptionsEnabled)

        System.setProperty(VersionInfoViewModel.DEVELOPER_PASSWORD_PROPERTY, "open-sesame")
        viewModel.tapVersion(VersionInfoViewModel.CLICKS_TO_UNLOCK)
        // A wrong password leaves the options off and shows the incorrect-password toast.
        viewModel.onDeveloperPasswordEntered("guess")
        assertFalse(developerOptions.developerOptionsEnabled)
        assertEquals(
            session.context.getString(R.string.developer_password_incorrect),
            viewModel.showToast.value?.provideString(session.context),
        )
    }

    @Test
    fun outsideProductionTheTapsAloneTurnThemOnAndALicenseOpensItsPage() {
        val viewModel = versionInfo(isProduction = false)
        // Outside production the taps alone enable the options, with no dialog.
        viewModel.tapVersion(VersionInfoViewModel.CLICKS_TO_UNLOCK)
        assertFalse(viewModel.viewState.value.showPasswordDialog)
        assertTrue(developerOptions.developerOptionsEnabled)

        val license = LicenseUtil.licenses.first()
        // Clicking a license navigates to a custom tab with that license's URL.
        viewModel.onLicenseClicked(license)
        val toLicense = viewModel.navigation.direction()
        assertEquals(SettingsDestinations.VersionInfoList.toCustomTab, toLicense.actionId)
        assertEquals(CommonDestinations.CustomTab.Args(license.url!!), toLicense.args)
    }

    /**
     * The diagnostic source answers with logLines, so a test controls the report body.
     */
    private fun developerOptionsViewModel(logLines: String = "sync ok") = DeveloperOptionsViewModel(
        GetDiagnosticReportUseCase(RequirePrimaryInstitutionUseCase(session.institutions), DiagnosticLocalDataSource { logLines }),
        AddTransactionTestDataUseCase(session.accounts, transactions.dao, session.dispatchers),
        developerOptions,
        syncInstitution(),
        session.dispatchers,
        false,
        "Stand-in",
    )

    /**
     * Sync against the session's server with the build-level institution fixed at inst-1; shared
     * by the options and institution-configuration view models.
     */
    private fun syncInstitution() = SyncInstitution(
        session.server.retrofit.create(SyncApi::class.java),
        session.institutions,
        GetCurrentUserUseCase(session.users),
        SharedPreferencesEtagRepository(session.context, session.entry.localId),
        FileEulaManager(session.context, session.entry.localId),
        developerOptions,
        session.server.bus,
        session.server.errorHandler,
        object : BuildLevelInstitutionProvider {
            override val buildLevelInstitutionId = InstitutionId("inst-1")
        },
    )

    @Test
    fun theDeveloperOptionsScreenSwitchesTheFlagsItShows() {
        val viewModel = developerOptionsViewModel()
        // With the options off, every listed option starts disabled.
        idleMain { viewModel.viewState.value.options.none { it.enabled } }
        assertFalse(viewModel.viewState.value.enableDeveloperOptions)
        assertTrue(viewModel.viewState.value.options.none { it.enabled })

        // Turning the master switch on enables every option in the list.
        viewModel.setDeveloperOptionsEnabled(true)
        idleMain { viewModel.viewState.value.enableDeveloperOptions }
        assertTrue(viewModel.viewState.value.enableDeveloperOptions)
        assertTrue(viewModel.viewState.value.options.all { it.enabled })

        // single() fails unless exactly one option has this label.
        val threshold = viewModel.viewState.value.options.single { it.label == "Account Threshold Updates" }
        // Checking the option writes its flag through to the preferences manager.
        viewModel.setDeveloperOptionChecked(threshold, true)
        idleMain { viewModel.viewState.value.options.single { it.label == threshold.label }.checked }
        assertTrue(developerOptions.accountThresholdChangesEnabled)
        assertTrue(viewModel.viewState.value.options.single { it.label == threshold.label }.checked)

        // The theme entry navigates to the institution-theme screen.
        viewModel.onInstitutionThemeClicked()
        assertEquals(DeveloperOptionsDestinations.DeveloperOptions.toInstitutionTheme, viewModel.navigation.direction().actionId)
    }

    @Test
    fun addTestTransactionDataSpreadsTheTransactionsOverTheAccounts() = runBlocking {
        // Two accounts that differ only in id and name.
        val checking = SettingsSession.account("a1")
        session.accounts.updateAccounts(listOf(checking, checking.copy(id = AccountId("a2"), name = "Savings")))
        val viewModel = developerOptionsViewModel()
        viewModel.onAddTestTransactionDataClicked()
        // Waits for 2000 transactions in total; each account then holds 1000.
        idleMain { transactions.byAccount.values.sumOf { it.size } == 2000 }
        assertEquals(1000, transactions.byAccount[AccountId("a1")]?.size)
        assertEquals(1000, transactions.byAccount[AccountId("a2")]?.size)
        // All 2000 ids are distinct across both accounts, so no transaction is repeated.
        assertEquals(2000, transactions.byAccount.values.flatten().map { it.id }.toSet().size)
    }

    @Test
    fun theThemeScreenListsTheThemesAndKeepsThePickedOne() {
        // Two themes, with the default first.
        val themes = object : InstitutionThemesProvider {
            override val allThemes = listOf(InstitutionThemesProvider.DEFAULT_THEME, InstitutionTheme("Night", hasDarkTheme = true))
        }
        val appTheme = AppThemeManager(session.context, themes)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is set on the activity before setup() runs its lifecycle.
        controller.get().setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        val activity = controller.setup().get()
        val fragment = DeveloperInstitutionThemeFragment(appTheme, themes)
        // commitNow attaches the fragment synchronously, so requireView() works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        val group = fragment.requireView().findViewById<RadioGroup>(com.welnemex.android.developeroptions.R.id.institution_theme_radio_group)
        // The radio buttons in child order, one per theme.
        val buttons = (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
        assertEquals(listOf("Default", "Night"), buttons.map { it.text.toString() })
        // The default theme is checked first.
        assertTrue(buttons[0].isChecked)

        // Clicking the second button makes it the app theme.
        buttons[1].performClick()
        assertEquals("Night", appTheme.theme.name)
    }

    @Test
    fun theInstitutionConfigurationScreenPointsTheAppAtThePickedInstitution() = runBlocking {
        val viewModel = DeveloperInstitutionConfigurationViewModel.Factory(
            session.institutions,
            object : BuildLevelInstitutionProvider {
                override val buildLevelInstitutionId = InstitutionId("inst-1")
            },
            syncInstitution(),
            session.dispatchers,
        ).create(DeveloperInstitutionConfigurationViewModel::class.java)
        idleMain { viewModel.viewState.value.institutions.isNotEmpty() }
        // The build-level institution inst-1 starts out selected.
        assertEquals(InstitutionId("inst-1"), viewModel.viewState.value.selectedInstitutionId)
        assertEquals(listOf("Riverbend Credit Union"), viewModel.viewState.value.institutions.map { it.name })

        // Picking inst-9 makes it the primary institution and the selection.
        viewModel.setInstitutionConfiguration(InstitutionId("inst-9"))
        idleMain { viewModel.viewState.value.selectedInstitutionId == InstitutionId("inst-9") }
        assertEquals(InstitutionId("inst-9"), session.institutions.getPrimaryInstitution()?.id)
        assertEquals(InstitutionId("inst-9"), viewModel.viewState.value.selectedInstitutionId)

        // Null clears the choice and returns to the build-level institution inst-1.
        viewModel.setInstitutionConfiguration(null)
        idleMain { viewModel.viewState.value.selectedInstitutionId == InstitutionId("inst-1") }
        assertEquals(InstitutionId("inst-1"), session.institutions.getPrimaryInstitution()?.id)
    }

    @Test
    fun sendLogsByEmailAddressesTheInstitutionWithTheLog() {
        val viewModel = developerOptionsViewModel(logLines = "line one\nline two")
        viewModel.onSendLogsByEmailClicked()
        idleMain { viewModel.sendEmail.value != null }
        val report = viewModel.sendEmail.value!!
        // No support addresses are set here, so the list is empty; the report body is the log text
        // unchanged.
        assertEquals(emptyList<String>(), report.supportEmails)
        assertEquals("line one\nline two", report.report.orNull())
    }

    /**
     * The transaction store, in memory: the transaction part has no SQLite store for it yet. Only the
     * two calls the test-data use case makes are answered.
     */
    private class StoredTransactions {
        /**
         * Transactions per account; setTransactionsForAccount replaces an account's list rather
         * than appending to it.
         */
        val byAccount = mutableMapOf<AccountId, List<Transaction>>()
        /**
         * Answers by method name: reads return the stored list, or an empty list, and use only the
         * account argument. Writes replace the list and return Unit, and any other method throws.
         */
        val dao = Proxy.newProxyInstance(TransactionDao::class.java.classLoader, arrayOf(TransactionDao::class.java)) { _, method, args ->
            when (method.name) {
                "readTransactionsForAccountOrderedByDateWithLimit" -> byAccount[args[0] as AccountId].orEmpty()
                "setTransactionsForAccount" -> {
                    @Suppress("UNCHECKED_CAST")
                    byAccount[args[0] as AccountId] = args[1] as List<Transaction>
                    Unit
                }
                else -> throw UnsupportedOperationException(method.name)
            }
        } as TransactionDao
    }
}
