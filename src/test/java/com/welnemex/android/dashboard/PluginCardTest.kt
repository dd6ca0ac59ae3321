/*
 * Checks the plugin card path against a stub dashboard. The plugin-card use case turns the plugin
 * card from the synced configuration into a view state whose link URL comes from getUrl, and the
 * action view model fetches the URL for the card action's institution link. Both tests share
 * getUrl, which is built from the stub's current user and a Ktor-backed link service over the
 * stub's HTTP client and error handler. The view model reports its result later, so each test
 * waits until the state leaves PendingGetActionUrl before reading it.
 */
package com.welnemex.android.dashboard

import arrow.core.Either
import com.welnemex.android.dashboard.model.DashboardCard
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModel
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewModelFactory
import com.welnemex.android.dashboard.presentation.pluginframework.PluginCardActionViewState
import com.welnemex.android.dashboard.usecase.ObservePluginFrameworkCardViewStateUseCase
import com.welnemex.android.institution.model.InstitutionLinkId
import com.welnemex.android.institutionlink.KtorInstitutionLinkNetworkService
import com.welnemex.android.institutionlink.usecase.GetInstitutionLinkUrlUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** B10: the plugin card loads its institution link, and its action screen opens the action's link. */
@RunWith(RobolectricTestRunner::class)
class PluginCardTest {
    /**
     * The configuration is synced at construction, so the plugin card can be found in the observed
     * configuration.
     */
    private val dashboard = DashboardStub().apply { runBlocking { sync.run() } }
    private val getUrl = GetInstitutionLinkUrlUseCase(
        dashboard.requireCurrentUser,
        KtorInstitutionLinkNetworkService(dashboard.stub.ktor(), dashboard.stub.errorHandler),
    )

    @After
    fun tearDown() = dashboard.stop()

    @Test
    fun thePluginCardShowsItsSignedInLinkAndItsActionOpens() = runBlocking {
        // This takes the first configured card whose card is a plugin card, and throws
        // NoSuchElementException if there is none.
        val config = dashboard.configuration.observe().first().cards.first { it.card is DashboardCard.DashboardPluginCard }
        // The use case is given a MutableStateFlow of Unit along with the card configuration, and
        // only its first emitted state is checked.
        val state = ObservePluginFrameworkCardViewStateUseCase(getUrl).observe(MutableStateFlow(Unit), config).first()

        assertEquals("Skip a payment", state.title)
        assertEquals(180, state.initialHeight)
        // If the link lookup failed, the result is a Left, and this cast throws
        // ClassCastException, which ends the test with that exception.
        val url = (state.institutionLinkUrlResult as Either.Right).value
        // The URL is passed as the message, so a failure shows the actual value.
        assertTrue(url, url.startsWith("https://links.example.com/skip-payment?user=u-1001&token="))

        // The outer factory is bound to the link id taken from the card's action and yields the
        // view-model factory. The !! throws if the state has no card action.
        val viewModel = PluginCardActionViewModelFactory(getUrl, dashboard.mainDispatchers)
            .create(Either.Right(InstitutionLinkId(state.cardAction!!.institutionLinkId)))
            .create(PluginCardActionViewModel::class.java)
        viewModel.getActionUrl()
        dashboard.idleUntil { viewModel.viewState.value != PluginCardActionViewState.PendingGetActionUrl }
        val actionUrl = (viewModel.viewState.value as PluginCardActionViewState.SuccessGetActionUrl).url
        assertTrue(actionUrl, actionUrl.startsWith("https://links.example.com/skip-payment?"))
    }

    @Test
    fun aLinkTheServerDoesNotKnowEndsInAnError() {
        // This view model is built directly with a link id the stub server has no entry for.
        val viewModel = PluginCardActionViewModel(getUrl, Either.Right(InstitutionLinkId("link-unknown")), dashboard.mainDispatchers)
        viewModel.getActionUrl()
        dashboard.idleUntil { viewModel.viewState.value != PluginCardActionViewState.PendingGetActionUrl }
        // The state must settle on the error state, not stay pending and not reach success.
        assertEquals(PluginCardActionViewState.ErrorGetActionUrl, viewModel.viewState.value)
    }
}
