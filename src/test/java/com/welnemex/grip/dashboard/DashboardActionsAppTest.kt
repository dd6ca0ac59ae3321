/*
 * Signs in against one stub server shared by the class and checks the dashboard within the root
 * navigation graph. The first test maps each dashboard action to the destination it should reach
 * and compares the whole map at once. The second finds the plugin card's web view by scrolling the
 * dashboard's list. It makes the page fail with an HTTP 500 and taps the retry that appears. It
 * then checks that a different link with the expected prefix loads.
 */
package com.welnemex.grip.dashboard

import android.os.Looper
import android.view.View
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.dashboard.R as DashboardR
import com.welnemex.android.dashboard.navigation.DashboardDestinations.Dashboard
import com.welnemex.android.dashboard.view.DashboardFragment
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The dashboard's actions in the signed-in app's root graph each lead to a screen that graph holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DashboardActionsAppTest {
    @Test
    fun theDashboardsActionsReachTheirScreensInTheRootGraph() {
        SignedInApp.signIn(server)
        val graph = AppScreens.open().nav.graph
        val dashboard = graph.findNode(Dashboard.id)!!
        // Action ids mapped to the destination ids they are expected to reach.
        val expected = mapOf(
            Dashboard.toOrganizeDashboard to R.id.dashboard_destinations_organize_dashboard_flow,
            Dashboard.toPluginCard to R.id.dashboard_destinations_plugin_card_action,
            Dashboard.toAccountProcessContainer to R.id.account_destinations_account_process_container,
            Dashboard.toAddAccountFlow to R.id.institution_destinations_add_account_landing_page,
            Dashboard.toAccountReorder to R.id.account_destinations_account_reorder,
            Dashboard.toAccountList to R.id.account_destinations_account_list,
            Dashboard.toAccountDetails to R.id.account_destinations_account_details,
            Dashboard.toTransactionSearch to R.id.transaction_destinations_transaction_search_list,
            Dashboard.toTransactionDetails to R.id.transaction_destinations_transaction_details,
            Dashboard.toPayments to R.id.payment_destinations_payments,
            Dashboard.toZelle to R.id.zelle_destinations_main_flow,
            Dashboard.toDepositProcessContainer to R.id.deposit_destinations_deposit_process_container,
            Dashboard.toTransferProcessContainer to R.id.transfer_destinations_transfer_process_container,
            Dashboard.toMemberTransfers to R.id.app_destinations_member_transfer,
            Dashboard.toMessagesList to R.id.message_destinations_message_list,
            Dashboard.toMessageDetails to R.id.message_destinations_message_details,
            Dashboard.toAlertDetails to R.id.message_destinations_alert_details,
            Dashboard.toConversationDetails to R.id.message_destinations_conversation_details,
            Dashboard.toJavascriptBridgeWebview to R.id.institution_link_destinations_javascript_bridge_web_view,
            Dashboard.toCustomTab to R.id.account_destinations_custom_tab,
            Dashboard.toCoreUserProfile to R.id.settings_destinations_core_user_profile,
            Dashboard.toAggUserProfile to R.id.settings_destinations_agg_user_profile,
            Dashboard.toDocuments to R.id.document_destinations_documents,
            Dashboard.toEnsenta to R.id.ensenta_destinations_deposit_flow,
            Dashboard.toLocations to R.id.institution_destinations_locations,
            Dashboard.toSupport to R.id.institution_destinations_support,
            Dashboard.toCardDetails to R.id.payment_card_destinations_card_details,
            Dashboard.toTravelNotices to R.id.travel_notices_destinations_travel_notices,
        )
        // Each action's target is a destination the root graph holds (found from the dashboard).
        val reached = expected.keys.associateWith { action ->
            dashboard.getAction(action)?.destinationId?.let { graph.findNode(it)?.id }
        }
        // A missing action or a target the graph lacks becomes null in reached, so this one
        // equality reports every broken action together.
        assertEquals(expected, reached)
    }

    @Test
    fun theRetryOfAPluginCardWhosePageFailedLoadsAFreshLink() {
        AppScreens.syncedSession(server)
        val app = AppScreens.open()
        AppScreens.await { app.screen is DashboardFragment }
        // The dashboard's card list, searched below for the plugin card.
        val cards = app.screen!!.requireView().findViewById<RecyclerView>(DashboardR.id.dashboardRecycler)
        // The plugin card's web view, once it has loaded a link.
        fun webView(): WebView? = (0 until (cards.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
            cards.scrollToPosition(position)
            // Scrolling to each position and idling 100 ms gives the list time to bind that
            // position's holder before it is looked up.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            cards.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<WebView>(DashboardR.id.web_view)
                ?.takeIf { shadowOf(it).lastLoadedUrl != null }
        }
        // Waits until some card's web view has loaded a link.
        AppScreens.await { webView() != null }
        val web = webView()!!
        // The first loaded link, compared below with the one the retry loads.
        val first = shadowOf(web).lastLoadedUrl
        // The link's single-use page answers 500: the card offers a retry, which fetches a new link.
        shadowOf(web).webViewClient.onReceivedHttpError(web, null, WebResourceResponse("text/html", "utf-8", 500, "Error", emptyMap(), null))
        // The retry button is looked up from the web view's grandparent view.
        val retry = (web.parent.parent as View).findViewById<View>(DashboardR.id.retry_button)
        assertEquals(View.VISIBLE, retry.visibility)
        retry.performClick()
        // Waits for a load different from the first, which only the retry can cause.
        AppScreens.await { webView()?.let { shadowOf(it).lastLoadedUrl } != first }
        val url = shadowOf(webView()!!).lastLoadedUrl
        // The fresh link keeps the expected prefix and user and carries a token parameter.
        assertTrue(url, url.startsWith("https://links.example.com/skip-payment?user=u-1001&token="))
        assertNotEquals(first, url)
    }

    companion object {
        /**
         * Set once in startServer and shared by both tests.
         */
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
