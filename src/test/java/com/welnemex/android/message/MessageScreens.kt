/*
 * Shared base for the message screen tests. Each test instance gets a new MessageCenter, which is
 * closed after the test. Before each test, the navigation time stored on NavigationDebounce is
 * reset. open syncs messages and alerts, then starts MessageCenterActivity with a fragment factory
 * that defers to the center's factory, and sets the message graph on a new NavHostFragment. The
 * other helpers read visible text, run the main looper, click by label and search the fragment
 * tree.
 */
package com.welnemex.android.message

import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.alert.model.AlertSyncStatus
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.NavigationDebounce
import com.welnemex.android.common.ui.dialog.DialogButton
import com.welnemex.android.message.model.MessageId
import com.welnemex.android.message.model.MessageSyncStatus
import com.welnemex.android.message.navigation.MessageDestinations
import com.welnemex.android.message.navigation.messageNavigation
import com.welnemex.android.message.view.AlertDetailsFragment
import com.welnemex.android.message.view.MessageDetailsFragment
import com.welnemex.android.message.view.MessageDualPaneFragment
import com.welnemex.android.message.view.StartAConversationFragment
import com.welnemex.android.message.view.WelnemexMobileConversationsFragment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * What the message screen tests share: the message center, the screens opened in a navigation host
 * over its graph, and reading and clicking what they show.
 */
abstract class MessageScreens {
    protected var center = MessageCenter()

    @Before
    fun forgetTheLastNavigation() {
        // NavigationDebounce is an object, so its private lastNavigationTime outlives each test in
        // the same JVM; reflection sets it back to 0.
        NavigationDebounce::class.java.getDeclaredField("lastNavigationTime").apply { isAccessible = true }.setLong(NavigationDebounce, 0L)
    }

    @After
    fun tearDown() = center.close()

    /**
     * Returns the host after its graph is set, so the start destination's fragment has been
     * requested.
     */
    protected fun open(isTablet: Boolean, start: Int, args: Parcelable? = null): NavHostFragment {
        // Syncing before the activity is built means the stores already hold the server's messages
        // and alerts when the screens first read them.
        runBlocking {
            center.syncMessages.run()
            center.syncAlerts.run()
        }
        val controller = Robolectric.buildActivity(MessageCenterActivity::class.java)
        val activity = controller.get()
        // The theme has to be set before setup runs onCreate and inflates views.
        activity.setTheme(com.welnemex.android.common.ui.R.style.Common_UI_Theme)
        // Installed before setup, so every fragment the activity creates goes through it. A class
        // listed in classToFragmentPairs gets that pair's fragment, and any other class falls back
        // to the default reflective instantiation.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                center.fragmentFactory.classToFragmentPairs.firstOrNull { it.first.name == className }?.second?.invoke() as Fragment?
                    ?: super.instantiate(classLoader, className)
        }
        controller.setup()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController exists for the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // messageNavigation(isTablet) builds the graph starting at start, and args, converted to a
        // Bundle, become the start destination's arguments.
        host.navController.setGraph(host.navController.createGraph(startDestination = start) { messageNavigation(isTablet) }, args?.toBundle())
        return host
    }

    /**
     * Depth-first collection of the text of every shown TextView; a hidden view hides all its
     * children. Buttons are TextViews, so their labels are included.
     */
    protected fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Runs every task due on the main looper at its current time.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until every one of [texts] shows (the stores answer on other threads). */
    protected fun NavHostFragment.waitFor(vararg texts: String): List<String> {
        // Polls for up to 10 seconds, then returns whatever is shown, so callers must still
        // assert.
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            val shown = texts(requireView())
            // A wanted text counts as shown if it is a substring of any shown text, e.g. "2024"
            // inside "May 21, 2024".
            if (texts.all { text -> shown.any { text in it } } || System.currentTimeMillis() > deadline) return shown
            // The pause gives the background threads time to deliver their results.
            Thread.sleep(20)
        }
    }

    /**
     * Clicks the first shown TextView whose text equals text exactly, or the nearest ancestor that
     * has a click listener.
     */
    protected fun NavHostFragment.click(text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The !! throws if no shown view has exactly this text.
        var view = find(requireView())!!
        // Walks up through parents until one has a click listener. The cast throws if the walk
        // passes the view hierarchy's root.
        while (!view.hasOnClickListeners()) view = view.parent as View
        // Before the click, moves the main looper's clock forward a second and runs every task due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        idle()
    }

    /**
     * Depth-first through child fragment managers; returns the first fragment of type T, or null.
     */
    protected fun <T : Fragment> find(fragment: Fragment, type: Class<T>): T? =
        if (type.isInstance(fragment)) type.cast(fragment) else fragment.childFragmentManager.fragments.firstNotNullOfOrNull { find(it, type) }

    protected inline fun <reified T : Fragment> NavHostFragment.shown(): T? = find(this, T::class.java)

    /** Runs the main looper until a fragment of type [T] shows. */
    protected inline fun <reified T : Fragment> NavHostFragment.waitForFragment(): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (shown<T>() == null && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(20)
        }
        return shown<T>()
    }
}
