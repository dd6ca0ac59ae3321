package com.welnemex.grip.smallbusiness

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.grip.di.AppStatics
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
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ACH batch approval and wire screens as the app opens them: the root graph's actions, with the
 * session graph's fragment factory building the screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class SmallBusinessScreensTest {

    @After
    fun tearDown() = AppStatics.reset()

    @Test
    fun theAppsFragmentFactoryBuildsTheEightScreens() {
        val factory = SignedInApp.signIn(server).activityComponentBuilder().build().welnemexMobileFragmentFactory
        listOf(
            AchBatchFragment::class.java, AchBatchListFragment::class.java, AchBatchDetailFragment::class.java, AchBatchSuccessFragment::class.java,
            WireFragment::class.java, WireListFragment::class.java, WireDetailsFragment::class.java, WireSuccessFragment::class.java,
        ).forEach { assertEquals(it, factory.instantiate(javaClass.classLoader!!, it.name).javaClass) }
    }

    @Test
    fun theRootGraphOpensTheBatchesAndWiresAwaitingApproval() {
        val session = SignedInApp.signIn(server)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(com.welnemex.grip.R.style.Theme_Grip)
        controller.get().supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        val activity = controller.setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // The root graph's account screens open links in a custom tab, as MainActivity's host does.
        host.navController.navigatorProvider.addNavigator(CustomTabNavigator(activity, 0, 0, 0, 0))
        host.navController.graph = host.navController.createGraph(AppDestinations.id, AppDestinations.MemberTransfer.id) { appNavigation(false) }
        val screen = { host.childFragmentManager.primaryNavigationFragment }

        host.navController.navigate(AppDestinations.toAchBatches)
        await { screen() is AchBatchFragment && texts(screen()!!.view).any { it.startsWith("Biweekly Payroll") } }
        assertTrue(texts(screen()!!.view).any { it.startsWith("Vendor Collections") })

        host.navController.navigate(AppDestinations.toWires)
        await { screen() is WireFragment && texts(screen()!!.view).any { it.startsWith("Equipment Lease") } }
        assertTrue(texts(screen()!!.view).any { it.startsWith("Monthly Rent") })
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun start() {
            AppStatics.reset()
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stop() = SignedInApp.stopServer(server)
    }
}
