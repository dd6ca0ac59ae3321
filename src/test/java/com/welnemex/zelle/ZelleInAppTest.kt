/*
 * Runs one scenario through the signed-in application itself instead of a hand-built dependency
 * set. GripApplication is the Robolectric application, a StubServer is started once for the class,
 * and the fragment factory comes from the signed-in session's activity component. The test builds
 * the same activity, host and graph as the flow tests. It then walks from the actions menu through
 * the disclosure, recipient search, amount and review to confirmation. Because the server answers
 * on other threads, every helper waits on a condition (a destination, or a view appearing or going
 * away) rather than on OkHttp's call counts.
 */
package com.welnemex.zelle

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavGraph
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.message.MessageCenterActivity
import com.welnemex.android.zelle.navigation.ZelleAction
import com.welnemex.android.zelle.navigation.ZelleDestinations
import com.welnemex.android.zelle.navigation.ZelleDestinations.MainFlow
import com.welnemex.android.zelle.navigation.zelleNavigation
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import java.time.Duration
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

/** The Zelle screens as the signed-in app makes them: its session graph's fragment factory, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class ZelleInAppTest {
    /**
     * The server is shared by every test in the class: it starts before the first and stops after
     * the last.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }

    @Test
    fun theMenuHasTheUserAcceptTheDisclosureThenRequestsMoneyFromARecipientFound() {
        // Signs in against the shared server; the returned session supplies the activity component
        // below.
        val session = SignedInApp.signIn(server)
        // Done inline because this class has no @Before; it resets the debounce so the first click
        // is not dropped.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java)
        controller.get().setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        // Set before setup() so that every fragment, the graph's screens included, is built by the
        // session's factory.
        controller.get().supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        controller.setup()
        val host = NavHostFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        val graph = host.navController.createGraph(startDestination = MainFlow.id) { zelleNavigation() }
        (graph.findNode(MainFlow.id) as NavGraph).startDestination = MainFlow.ActionsBottomSheet.id
        // No accountId is given, only REQUEST_MONEY.
        host.navController.setGraph(graph, MainFlow.Args(actions = listOf(ZelleAction.REQUEST_MONEY)).toBundle())
        // Waits for the user, not yet enrolled in this session, to be sent to the disclosure.
        idle { host.navController.currentDestination?.id == MainFlow.EnrollmentDisclosure.id }

        assertEquals(MainFlow.EnrollmentDisclosure.id, host.navController.currentDestination?.id)
        host.click("Accept")
        // Enrolled now, with one action: the menu opens it at once.
        idle { host.navController.currentDestination?.id == ZelleDestinations.SelectRecipientFlow.id }
        assertEquals(ZelleDestinations.SelectRecipientFlow.id, host.navController.currentDestination?.id)
        // type() does not wait; the click that follows waits for its own target instead.
        host.type("sam.ortiz@example.com")
        host.click("Sam Ortiz")
        // This types into the amount field, since the click above only returns once the search
        // screen has gone.
        host.type("40")
        host.click("Next")
        host.click("Request \$40")

        assertEquals(MainFlow.RequestMoneyFlow.Confirmation.id, host.navController.currentDestination?.id)
        assertTrue(host.shown().toString(), host.shown().containsAll(listOf("Request sent", "\$40.00", "from Sam Ortiz")))
    }

    /** Runs the main looper until [done] (the server answers on other threads). */
    private fun idle(done: () -> Boolean) {
        // The condition is checked before any idling, so when it already holds the loop returns at
        // once. After 10 seconds it gives up and leaves the outcome to the assertion that follows.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the view of the last fragment the host added, which is where every search starts.
     */
    private fun NavHostFragment.top(): View = childFragmentManager.fragments.last().requireView()

    /**
     * A pre-order search: match is tried on the view first, then on each child in order, and the
     * first non-null result wins.
     */
    private fun <T : View> find(view: View, match: (View) -> T?): T? =
        match(view) ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), match) } }

    private fun NavHostFragment.shown(): List<String> {
        val texts = mutableListOf<String>()
        // match always returns null, so find visits every view, and the texts are collected as a
        // side effect. isShown checks the ancestors too, so texts under a hidden group are left
        // out.
        find(top()) { view -> null.also { if (view is TextView && view.isShown) texts += view.text.toString() } }
        return texts
    }

    private fun NavHostFragment.click(text: String) {
        // Advances the paused looper clock by one second so that the navigation debounce lets this
        // click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The text's own view, or the row around it, that takes the click, once shown; then until its screen is left.
        val target = { find(top()) { view ->
            if (view is TextView && view.isShown && view.text.toString() == text) generateSequence(view as View) { it.parent as? View }.firstOrNull { it.hasOnClickListeners() } else null
        } }
        // Waits until the target exists on the top screen, for example a search result still being
        // loaded.
        idle { target() != null }
        // !! throws if the target did not appear within 10 seconds.
        val tapped = target()!!.apply { performClick() }
        // Returns once the tapped view is no longer shown. If the click leaves the screen in
        // place, this waits out the full 10 seconds.
        idle { !tapped.isShown }
    }

    private fun NavHostFragment.type(text: String) {
        // The first shown EditText in pre-order; !! throws if there is none.
        find(top()) { view -> (view as? EditText)?.takeIf { it.isShown } }!!.setText(text)
    }
}
