/*
 * Checks the settings list in two layers over a session that has alerts and switch-user enabled.
 * First the row-building use case alone: the order of rows and headers, which institutions get a
 * row, and which rows are left out. Then the view model that wraps it: where clicks navigate, and
 * the feedback report. The use case is assembled from the app's own managers. Its
 * document-settings source is a dynamic proxy that emits null for
 * observeInstitutionDocumentSettings and throws on any other method. The conversations SDK
 * supplies two feedback use cases from its Kodein container and is closed together with the
 * session after each test.
 */
package com.welnemex.android.settings

import coil.ImageLoader
import com.welnemex.android.account.usecase.ObserveAccountsUseCase
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.darkmode.DarkModeSettingManager
import com.welnemex.android.common.ui.darkmode.DarkModeSwitcher
import com.welnemex.android.common.ui.theme.AppThemeManager
import com.welnemex.android.common.ui.theme.InstitutionTheme
import com.welnemex.android.common.ui.theme.InstitutionThemesProvider
import com.welnemex.conversations.ConversationsSdk
import com.welnemex.android.document.persistence.DocumentDisclosureManager
import com.welnemex.android.document.persistence.DocumentSettingsLocalDataSource
import com.welnemex.android.institution.model.InstitutionId
import com.welnemex.android.institution.usecase.RequirePrimaryInstitutionUseCase
import com.welnemex.android.institutionlink.KtorInstitutionLinkNetworkService
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import com.welnemex.android.settings.navigation.SettingsDestinations
import com.welnemex.android.settings.persistence.DiagnosticLocalDataSource
import com.welnemex.android.settings.presentation.settingslist.RenderableSettingsListItem
import com.welnemex.android.settings.presentation.settingslist.SettingsListItemType
import com.welnemex.android.settings.presentation.settingslist.SettingsListViewModel
import com.welnemex.android.settings.presentation.settingslist.SettingsListViewState
import com.welnemex.android.settings.usecase.GetDiagnosticReportUseCase
import com.welnemex.android.settings.usecase.GetFeedbackUseCase
import com.welnemex.android.settings.usecase.settingslist.ObserveSettingsListViewStateUseCase
import com.welnemex.android.sharedpreferences.SharedPreferencesDeveloperOptionsManager
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.persistence.UserRepository
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.generic.instance
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

/** The settings list: its rows, built from the user, the institution and the accounts, and where they lead. */
@RunWith(RobolectricTestRunner::class)
class SettingsListTest {
    /**
     * Owns the Kodein container that the feedback test resolves use cases from; tearDown closes
     * it.
     */
    private val conversations = ConversationsSdk()
    /**
     * The switch-user ability is why the list ends in a RemoveProfile row that carries the
     * switch-user state; alerts are why a UserAlerts row appears.
     */
    private val session = SettingsSession(SettingsSession.abilities(alertsEnabled = true, switchUserEnabled = true))
    /**
     * The first test expects no DeveloperOptions row with this manager.
     */
    private val developerOptions = SharedPreferencesDeveloperOptionsManager(session.context, session.entry.localId, false)
    private val darkMode = DarkModeSettingManager(session.context, session.entry.localId)
    /**
     * Two themes: the default one and one that has a dark variant.
     */
    private val themes = object : InstitutionThemesProvider {
        override val allThemes = listOf(InstitutionThemesProvider.DEFAULT_THEME, InstitutionTheme("Night", hasDarkTheme = true))
    }

    /** Document settings are not stored yet: the document part has no SQLite store for them. */
    private val noDocumentSettings = Proxy.newProxyInstance(
        DocumentSettingsLocalDataSource::class.java.classLoader,
        arrayOf(DocumentSettingsLocalDataSource::class.java),
    ) { _, method, _ ->
        if (method.name == "observeInstitutionDocumentSettings") flowOf(null) else throw UnsupportedOperationException(method.name)
    } as DocumentSettingsLocalDataSource

    /**
     * Shared by both tests; the second wraps this same instance in the view model, so both check
     * one way of building rows.
     */
    private val listState = ObserveSettingsListViewStateUseCase(
        session.entry.localId,
        UserRepository(session.userManager),
        session.institutions,
        noDocumentSettings,
        ObserveEnabledDisplayAccountsUseCase(ObserveAccountsUseCase(session.accounts)),
        RequireCurrentUserUseCase(session.users),
        DocumentDisclosureManager(),
        darkMode,
        AppThemeManager(session.context, themes),
        UserProfileUtil(session.userManager, ImageLoader(session.context)),
        developerOptions,
        DarkModeSwitcher,
    )

    /**
     * The session is closed before the conversations SDK.
     */
    @After
    fun tearDown() {
        session.close()
        conversations.close()
    }

    /**
     * Flattens the state into one mixed list, with row types for rows and string resource ids for
     * headers, so a single assertion can check their order together.
     */
    private fun SettingsListViewState.rows() = renderableListItems.map {
        when (it) {
            is RenderableSettingsListItem.Row -> it.settingsListItemType
            is RenderableSettingsListItem.Header -> it.title
        }
    }

    @Test
    fun theListShowsWhatTheInstitutionAllowsAndTheInstitutionsWithAccounts() = runBlocking {
        // Two accounts at two institutions: the second is copied onto an institution with id
        // "other", the first stays at the session's institution, which the test expects to be
        // "inst-1".
        session.accounts.updateAccounts(
            listOf(SettingsSession.account("a1"), SettingsSession.account("a2").copy(institution = com.welnemex.android.institution.model.Institution(InstitutionId("other"), "Other bank"))),
        )
        // Only the first emission is read, so it must already be fully built.
        val state = listState.observe().first()

        assertEquals(false, state.isLoading)
        val rows = state.rows()
        // The first five entries are four rows followed by the accounts header.
        assertEquals(
            listOf(
                SettingsListItemType.UserProfile,
                SettingsListItemType.Notifications,
                SettingsListItemType.Security,
                SettingsListItemType.UserAlerts,
                R.string.accounts,
            ),
            rows.take(5),
        )
        // Sorted before comparison because the test does not fix the order of institution rows.
        val institutionRows = rows.filterIsInstance<SettingsListItemType.InstitutionRow>().map { it.institution.id.id }
        assertEquals(listOf("inst-1", "other"), institutionRows.sorted())
        // Everything from the "other" header onward, minus the final entry, must be exactly these
        // four; the final entry is checked on its own below.
        assertEquals(
            listOf(R.string.other, SettingsListItemType.SendFeedback, SettingsListItemType.UserAgreements(false), SettingsListItemType.VersionInfo),
            rows.dropWhile { it != R.string.other }.dropLast(1),
        )
        assertEquals(false, SettingsListItemType.DeveloperOptions in rows)
        assertEquals(false, SettingsListItemType.TravelNotices in rows)
        // The cast fails the test if the last entry is not RemoveProfile.
        val removeProfile = rows.last() as SettingsListItemType.RemoveProfile
        assertEquals(state.switchUserSettingsState, removeProfile.switchUserSettingsState)
    }

    @Test
    fun rowsLeadToTheirScreensAndFeedbackGoesByEmail() {
        // Same row source as above; the diagnostic source is a lambda that returns a fixed report,
        // so the feedback check can spot it.
        val viewModel = SettingsListViewModel(
            listState,
            GetFeedbackUseCase(
                GetDiagnosticReportUseCase(RequirePrimaryInstitutionUseCase(session.institutions), DiagnosticLocalDataSource { "log" }),
                conversations.kodein.instance<CreateNewConversationUseCase>(),
                conversations.kodein.instance<AddAttachableUseCase>(),
                RequirePrimaryInstitutionUseCase(session.institutions),
            ),
            darkMode,
            GetInstitutionLinkUrlUseCase(session.currentUser, KtorInstitutionLinkNetworkService(session.server.ktor, session.server.errorHandler)),
            session.dispatchers,
        )
        // Clicks are only issued once the first state has loaded.
        idleMain { !viewModel.viewState.value.isLoading }
        assertEquals(false, viewModel.viewState.value.isLoading)

        viewModel.onSettingsListItemClicked(SettingsListItemType.Security, isTablet = false)
        // direction() reads the most recent navigation, so each click is checked before the next
        // one replaces it.
        assertEquals(SettingsDestinations.SettingsList.toSecurity, viewModel.navigation.direction().actionId)

        viewModel.onSettingsListItemClicked(SettingsListItemType.VersionInfo, isTablet = false)
        assertEquals(SettingsDestinations.SettingsList.toVersionInfo, viewModel.navigation.direction().actionId)

        // Feedback is built asynchronously, unlike the navigation clicks, so the test waits for
        // launchSendFeedback before reading it.
        viewModel.onSettingsListItemClicked(SettingsListItemType.SendFeedback, isTablet = false)
        idleMain { viewModel.launchSendFeedback.value != null }
        // The report is optional; seeing the fixed text proves the diagnostic source reached the
        // feedback payload.
        assertEquals("log", viewModel.launchSendFeedback.value?.report?.orNull())
    }
}
