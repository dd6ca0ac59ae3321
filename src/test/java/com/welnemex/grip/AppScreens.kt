package com.welnemex.grip

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.grip.activity.MainActivity
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The signed-in app's main screen (the root graph in its navigation host) and what it shows. */
class AppScreens(val activity: MainActivity) {
    val host: NavHostFragment get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val nav: NavController get() = host.navController
    val screen: Fragment? get() = host.childFragmentManager.primaryNavigationFragment
    val texts: List<String> get() = texts(screen?.view)

    /** Opens the navigation drawer and taps its item (or the user footer's) that shows [text]. */
    fun drawer(text: String) {
        activity.openNavigationDrawer()
        val drawer = activity.findViewById<View>(R.id.navigation_drawer_list).parent as View
        await { find(drawer, text) != null }
        click(drawer, text)
    }

    companion object {
        fun open(): AppScreens {
            // As on a device, a spinner tells its listener of a changed selection only (Robolectric's
            // default calls it on every setSelection, which loops a screen that renders its filter).
            System.setProperty("robolectric.useRealSpinnerSelection", "true")
            return AppScreens(Robolectric.buildActivity(MainActivity::class.java).setup().visible().get())
        }

        /**
         * The seeded user signed in ([SignedInApp.signIn]) and the session's full sync run against
         * the server.
         */
        fun syncedSession(server: StubServer): UserSessionComponent {
            return SignedInApp.signIn(server).also { runBlocking { it.syncRunner.executeSync() } }
        }

        fun texts(view: View?): List<String> = when {
            view == null || !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** The view under [root] that shows exactly [text]. */
        fun find(root: View, text: String): View? = when (root) {
            is TextView -> root.takeIf { it.text.toString() == text }
            is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
            else -> null
        }

        /** Clicks the nearest clickable view around the one under [root] that shows [text]. */
        fun click(root: View, text: String) {
            val view = requireNotNull(find(root, text)) { "No \"$text\" on ${texts(root)}" }
            generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        }

        /** Waits for [done]; a state that held once counts, even if the app moves on at once. */
        fun await(timeoutMs: Long = 15_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            var met = done()
            while (!met && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
                met = done()
            }
            assertTrue(met)
        }
    }
}
