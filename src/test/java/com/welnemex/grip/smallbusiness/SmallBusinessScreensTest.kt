/*
 * Opens the ACH batch and wire screens through the app's root navigation graph, hosted in a bare
 * activity whose fragment factory comes from the signed-in session. One StubServer serves the
 * whole class: started in start, stopped in stop, so store changes made by one test remain for the
 * others. Each test builds a host with openRootGraph, navigates with AppDestinations actions, then
 * finds rows and buttons by walking view trees with rows and texts, polling through await for up
 * to ten seconds. The approval tests check both the success screen and that the item has left the
 * server's store.
 */
package com.welnemex.grip.smallbusiness

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.app.AlertDialog
import com.welnemex.android.ensenta.AppGraphHost
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.navigation.dsl.appNavigation
import com.welnemex.grip.smallbusiness.achbatch.AchBatchDetailFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchListFragment
import com.welnemex.grip.smallbusiness.achbatch.AchBatchSuccessFragment
import com.welnemex.grip.smallbusiness.wire.WireDetailsFragment
import com.welnemex.grip.smallbusiness.wire.WireFragment
import com.welnemex.grip.smallbusiness.wire.WireListFragment
import com.welnemex.grip.smallbusiness.wire.WireSuccessFragment
import com.welnemex.stub.server.StubServer
import com.welnemex.stub.server.text
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The ACH batch approval and wire screens as the app opens them: the root graph's actions, with the
 * session graph's fragment factory building the screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SmallBusinessScreensTest {

    @Test
    fun theAppsFragmentFactoryBuildsTheEightScreens() {
        // The factory comes from the session's activity component, the same source openRootGraph
        // uses for its host.
        val factory = SignedInApp.signIn(server).activityComponentBuilder().build().welnemexMobileFragmentFactory
        // Each class must be built as exactly that class, so a fallback or substitute type fails
        // the equality check.
        listOf(
            AchBatchFragment::class.java, AchBatchListFragment::class.java, AchBatchDetailFragment::class.java, AchBatchSuccessFragment::class.java,
            WireFragment::class.java, WireListFragment::class.java, WireDetailsFragment::class.java, WireSuccessFragment::class.java,
        ).forEach { assertEquals(it, factory.instantiate(javaClass.classLoader!!, it.name).javaClass) }
    }

    @Test
    fun theRootGraphOpensTheBatchesAndWiresAwaitingApproval() {
        val host = openRootGraph()
        host.navController.navigate(AppDestinations.toAchBatches)
        // The screen counts as loaded once a row from the server's batch data is visible.
        await { host.screen() is AchBatchFragment && texts(host.screen()?.view).any { it.startsWith("Vendor Collections") } }

        host.navController.navigate(AppDestinations.toWires)
        await { host.screen() is WireFragment && texts(host.screen()?.view).any { it.startsWith("Equipment Lease") } }
    }

    @Test
    fun aBatchApprovedOnItsScreenIsInitiatedAndLeavesTheList() {
        val host = openRootGraph()
        host.navController.navigate(AppDestinations.toAchBatches)
        // item only searches the current screen's first child fragment, so this waits for the list
        // step to render.
        await { item(host, "Biweekly Payroll") != null }
        item(host, "Biweekly Payroll")!!.performClick()
        // Approve has to be both shown and enabled, since clicking a hidden or disabled view does
        // nothing.
        await { host.screen()?.view?.findViewById<View>(R.id.ach_batch_detail_approve)?.let { it.isShown && it.isEnabled } == true }
        host.screen()!!.requireView().findViewById<View>(R.id.ach_batch_detail_approve).performClick()

        await { host.screen()?.view?.findViewById<TextView>(R.id.ach_batch_success_confirmation)?.text?.isNotEmpty() == true }
        // Approving "Biweekly Payroll" must remove batch b-401 from the user's batches on the
        // server.
        assertTrue(server.store.ownedBy("achBatches", "u-1001").none { it.text("batchId") == "b-401" })
        host.screen()!!.requireView().findViewById<View>(R.id.ach_batch_success_done).performClick()
        // Done returns to the list, which must show the other batches and no longer the approved
        // one.
        await { texts(host.screen()?.view).any { it.startsWith("Vendor Collections") } && item(host, "Biweekly Payroll") == null }
    }

    @Test
    fun aWireTransmittedWithThePinOnItsScreenLeavesTheList() {
        val host = openRootGraph()
        host.navController.navigate(AppDestinations.toWires)
        await { item(host, "Monthly Rent") != null }
        item(host, "Monthly Rent")!!.performClick()
        await { host.screen()?.view?.findViewById<EditText>(R.id.wire_details_pin)?.isShown == true }
        // Entering the PIN is what enables the approve button awaited next.
        host.screen()!!.requireView().findViewById<EditText>(R.id.wire_details_pin).setText("4826")
        await { host.screen()?.view?.findViewById<View>(R.id.wire_details_approve)?.isEnabled == true }
        host.screen()!!.requireView().findViewById<View>(R.id.wire_details_approve).performClick()
        // Confirms a confirmation dialog if one is showing; when none is, the chain stops at null
        // and the test goes on.
        ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing }?.getButton(AlertDialog.BUTTON_POSITIVE)?.performClick()

        await { host.screen()?.view?.findViewById<TextView>(R.id.wire_success_confirmation)?.text?.isNotEmpty() == true }
        // Transmitting "Monthly Rent" must remove wire w-502 from the user's wires on the server.
        assertTrue(server.store.ownedBy("wires", "u-1001").none { it.text("wireId") == "w-502" })
    }

    /** The root graph in a host whose fragment factory is the signed-in session's. */
    private fun openRootGraph(): NavHostFragment {
        // Signs in afresh on each call; the server and its store stay shared.
        val session = SignedInApp.signIn(server)
        val controller = Robolectric.buildActivity(AppGraphHost.Activity::class.java)
        // The app theme is set before setup, so the views inflate with its attributes.
        controller.get().setTheme(R.style.Theme_Grip)
        // Set before setup, so every fragment the activity creates goes through the session's
        // factory.
        controller.get().supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        val activity = controller.setup().visible().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so its navController exists on the next
        // lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The root graph's account screens open links in a custom tab, as MainActivity's host does.
        host.navController.navigatorProvider.addNavigator(CustomTabNavigator(activity, 0, 0, 0, 0))
        // The graph starts on MemberTransfer; tests leave it with AppDestinations actions.
        host.navController.graph = host.navController.createGraph(AppDestinations.id, AppDestinations.MemberTransfer.id) { appNavigation(false) }
        return host
    }

    /**
     * The host's primary navigation fragment is the current destination's fragment.
     */
    private fun NavHostFragment.screen() = childFragmentManager.primaryNavigationFragment

    /** The list row of [name] on the flow's current step. */
    private fun item(host: NavHostFragment, name: String): View? =
        host.screen()?.childFragmentManager?.fragments?.firstOrNull()?.view?.let { rows(it) }?.firstOrNull { it.text.startsWith(name) }

    /**
     * Depth-first; EditText and Button count as TextViews too, so they are returned as rows.
     */
    private fun rows(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The same walk as rows, but returning text; a null view gives an empty list.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Every wait in this class uses a ten-second limit.
     */
    private fun await(done: () -> Boolean) = AppScreens.await(10_000, done)

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
