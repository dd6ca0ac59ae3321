/*
 * Runs the app's real root navigation graph inside a Robolectric activity that stands in for the
 * main activity's callbacks. The session's activity component supplies the fragment factory. The
 * init block sets the theme and factory before setup, adds a NavHostFragment, registers the
 * custom-tab navigator and only then sets the graph, starting at the given destination. idle pumps
 * the main looper for work that other threads post. click and texts walk only the visible part of
 * the host's view tree.
 */
package com.welnemex.android.ensenta

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import com.welnemex.grip.activity.BaseActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.common.navigation.CustomTabNavigator
import androidx.activity.viewModels
import com.welnemex.android.common.ui.BackgroundImageCallbacks
import com.welnemex.android.common.ui.NavigationDrawerCallbacks
import com.welnemex.android.common.ui.SelectableNavigationDrawerListObject
import com.welnemex.android.common.ui.SelectableNavigationItem
import com.welnemex.android.common.ui.ToolbarCallbacks
import com.welnemex.android.common.ui.ToolbarViewModel
import com.welnemex.android.common.ui.WindowInsetRepository
import com.welnemex.android.common.ui.WindowInsetRepositoryProvider
import com.welnemex.grip.R
import com.welnemex.grip.di.UserSessionComponent
import com.welnemex.grip.navigation.dsl.AppDestinations
import com.welnemex.grip.navigation.dsl.appNavigation
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The app's root navigation graph and fragment factory (from [session]'s activity graph) in a
 * plain activity, started at [start].
 */
class AppGraphHost(session: UserSessionComponent, @IdRes start: Int) {
    /** What the app's main activity gives its screens: insets, toolbar, drawer (closed) and background. */
    class Activity : BaseActivity(), WindowInsetRepositoryProvider, ToolbarCallbacks, NavigationDrawerCallbacks, BackgroundImageCallbacks {
        /**
         * Lazy because the window's decor view only exists once the activity has been created.
         */
        override val windowInsetRepository by lazy { WindowInsetRepository(window.decorView) }
        private val toolbar: ToolbarViewModel by viewModels()
        /**
         * Holds the last item passed to setHighlightedNavigationDrawerItem so a test can read it.
         * All other drawer calls do nothing, and the drawer always reports closed.
         */
        var highlighted: SelectableNavigationItem? = null

        override fun getToolbarViewModel() = toolbar
        override fun setToolbarNavigationFocusable(focusable: Boolean) = Unit
        override fun openNavigationDrawer() = Unit
        override fun closeNavigationDrawer() = Unit
        override fun isNavigationDrawerOpen() = false
        override fun setNavigationDrawerLocked(locked: Boolean) = Unit
        override fun setHighlightedNavigationDrawerItem(selectedNavigationItem: SelectableNavigationItem) {
            highlighted = selectedNavigationItem
        }
        override fun openDevOptions() = Unit
        override fun <T> navigate(navigationObject: SelectableNavigationDrawerListObject<T>) = Unit
        override fun showBackgroundImageAsSecondaryPage() = Unit
        override fun hideBackgroundImage() = Unit
    }

    /**
     * Built but not yet created, so the theme and fragment factory can be set before any lifecycle
     * step runs.
     */
    private val controller = Robolectric.buildActivity(Activity::class.java)
    val activity: FragmentActivity = controller.get()
    val host = NavHostFragment()

    init {
        activity.setTheme(R.style.Theme_Grip)
        // Must come before setup, so every fragment the host creates, restored ones included, is
        // built by the app's factory; each host builds a new activity component from the session.
        activity.supportFragmentManager.fragmentFactory = session.activityComponentBuilder().build().welnemexMobileFragmentFactory
        controller.setup()
        // commitNow attaches the host synchronously, so its view and navController exist for the
        // next lines.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Registered before the graph is set, because a graph that contains custom-tab
        // destinations needs the navigator when it is inflated.
        host.navController.navigatorProvider.addNavigator(
            CustomTabNavigator(activity, Color.BLUE, R.style.Theme_Grip, android.R.string.ok, android.R.string.ok),
        )
        // The root graph takes AppDestinations.id and opens at start.
        host.navController.graph = host.navController.createGraph(AppDestinations.id, start) { appNavigation(false) }
        idle()
    }

    /**
     * 25 rounds of looper idle with a 20 ms sleep give other threads at least half a second to
     * post results, then runs them on the main thread.
     */
    fun idle() = repeat(25) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }

    /** Clicks the shown text [text] (or the clickable view that holds it). */
    fun click(text: String) {
        // A depth-first search for the first shown TextView whose text equals the given text
        // exactly; hidden subtrees are skipped.
        fun find(view: View): View? = when {
            !view.isShown -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // The error lists every shown text, to make a wrong label easy to spot.
        var target = find(host.requireView()) ?: error("No \"$text\" shown in ${texts()}")
        // Climbs to the nearest clickable ancestor, such as a row that holds the label. If none is
        // clickable, it stops at the topmost view and clicks that.
        while (!target.isClickable && target.parent is View) target = target.parent as View
        target.performClick()
        idle()
    }

    /**
     * Shown texts in depth-first order; buttons and edit fields count too, because they are
     * TextViews.
     */
    fun texts(view: View = host.requireView()): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

