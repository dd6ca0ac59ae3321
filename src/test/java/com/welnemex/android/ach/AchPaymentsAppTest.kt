/*
 * Runs the ACH payments path through the real app under Robolectric. It signs in against a shared
 * test server and runs the session's ACH entitlements sync step directly. It then hosts the app's
 * navigation graph inside a MessageCenterActivity and follows the ACH payments action to the batch
 * list and then to one batch's details. The server is started once for the class and stopped after
 * all its tests. Screen text is found by walking the view tree, and each check polls for up to ten
 * seconds.
 */
package com.welnemex.android.ach

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.ach.view.AchListFragment
import com.welnemex.android.ach.view.ActiveAchBatchDetailsFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.message.MessageCenterActivity
import com.welnemex.android.sync.usecase.SyncAchEntitlements
import com.welnemex.android.sync.usecase.SyncResult
import com.welnemex.grip.AppScreens
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.navigation.dsl.appNavigation
import com.welnemex.stub.server.StubServer
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ACH payments through the app: the session's sync step stores the user's ACH entitlements, and the
 * root graph's ACH payments action opens the batch list the session's fragment factory builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class AchPaymentsAppTest {

    @Test
    fun theSyncedEntitlementsOpenTheActiveBatchListAndABatchsDetails() {
        val session = SignedInApp.signIn(server)
        // The sync runner runs this step only for institutions with ACH enabled; the seeded one has it off.
        @Suppress("UNCHECKED_CAST")
        val step = session.javaClass.getDeclaredField("syncAchEntitlementsProvider").apply { isAccessible = true }
            .get(session) as Provider<SyncAchEntitlements>
        assertEquals(SyncResult.Success, runBlocking { step.get().run() })

        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java)
        controller.get().setTheme(com.welnemex.grip.R.style.Theme_Grip)
        // This is set before setup() creates the activity, so the fragments the activity builds
        // come from the signed-in session's factory.
        controller.get().supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        val activity = controller.setup().visible().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController exists for the lines below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Registered before the graph is set, because building a graph looks up a navigator for
        // each destination type it uses.
        host.navController.navigatorProvider.addNavigator(CustomTabNavigator(activity, 0, 0, 0, 0))
        host.navController.graph = host.navController.createGraph(AppDestinations.id, AppDestinations.MemberTransfer.id) { appNavigation(false) }

        host.navController.navigate(AppDestinations.toAchPayments)
        // This is a lambda, not a value, because the primary fragment changes after each
        // navigation and every check must read it afresh.
        val screen = { host.childFragmentManager.primaryNavigationFragment }
        // Waits for both the list fragment and a loaded row, since the fragment can be primary
        // before its rows are shown.
        await { screen() is AchListFragment && texts(screen()?.view).any { it.contains("Biweekly Payroll") } }
        assertTrue(texts(screen()?.view).any { it.contains("Vendor Collections") })

        // A batch picked in the list opens its details, with the recipient count from the server.
        row(screen()!!.requireView(), "Biweekly Payroll")!!.performClick()
        // The recipient count is read as the exact text "3 recipients", so a change in wording
        // breaks the match.
        await { screen() is ActiveAchBatchDetailsFragment && texts(screen()?.view).contains("3 recipients") }
    }

    /** The clickable row that shows [text]. */
    private fun row(view: View, text: String): View? =
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { row(group.getChildAt(it), text) } }
            ?: view.takeIf { it.hasOnClickListeners() && texts(it).any { t -> t.contains(text) } }

    /**
     * Collects the text of every TextView in tree order. A null view or any other kind of view
     * gives an empty list.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls done through AppScreens.await with a limit of 10,000 ms.
     */
    private fun await(done: () -> Boolean) = AppScreens.await(10_000, done)

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            // Started once for the class, so sign-in, sync and the screens all talk to the same
            // server.
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
