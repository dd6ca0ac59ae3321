/*
 * Checks NavigationLiveEvent inside a real NavHostFragment. A screen observes its own event once
 * its view exists, and a navigate call with an action id and Parcelable arguments moves the
 * NavController. The destination then reads those arguments back through parcelableArgs. The graph
 * is built in code with two fragment destinations and one default action from the list to the
 * details screen. The second test sends an action the current destination lacks and expects the
 * current destination and its arguments to stay unchanged.
 */
package com.welnemex.android.common.ui.navigation

import android.os.Bundle
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.common.navigation.parcelableArgs
import kotlinx.parcelize.Parcelize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationLiveEventTest {

    @Parcelize
    data class DetailsArgs(val accountId: String) : Parcelable

    /** A screen whose view model's navigation events the screen performs. */
    open class ScreenFragment : Fragment() {
        /**
         * Each screen owns its event, so the tests reach the current screen's event through the
         * host's primary navigation fragment.
         */
        val navigation = NavigationLiveEvent()

        override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?) =
            View(requireContext())

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Observation starts only once the view exists, which is why host() idles the looper
            // before the first navigate call.
            navigation.observeWith(this)
        }
    }

    class ListFragment : ScreenFragment()

    class DetailsFragment : ScreenFragment() {
        /**
         * Read lazily from the fragment's arguments, which the navigate call fills from
         * DetailsArgs.
         */
        val args: DetailsArgs by parcelableArgs()
    }

    /**
     * A fresh id from newActionId; the last assertion of the second test checks that a later call
     * hands out a different one.
     */
    private val toDetails = newActionId()

    private fun host(): NavHostFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Only ListFragment holds toDetails, as its default action to DETAILS, so the action can
        // be taken from the list screen only.
        host.navController.graph = host.navController.createGraph(startDestination = LIST) {
            fragment<ListFragment>(LIST) { defaultAction(toDetails, DETAILS) }
            fragment<DetailsFragment>(DETAILS)
        }
        idle()
        return host
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * NavHostFragment makes the current destination's fragment its child primary navigation
     * fragment, so this follows each navigation.
     */
    private fun NavHostFragment.screen() = childFragmentManager.primaryNavigationFragment as ScreenFragment

    @Test
    fun `a view model's navigation event opens the destination with its arguments, and back returns`() {
        val host = host()

        host.screen().navigation.navigate(toDetails, DetailsArgs("42"))
        idle()

        assertEquals(DETAILS, host.navController.currentDestination?.id)
        val details = host.screen() as DetailsFragment
        assertEquals("42", details.args.accountId)

        details.navigation.navigateBack()
        idle()

        assertEquals(LIST, host.navController.currentDestination?.id)
    }

    @Test
    fun `an action the current screen doesn't hold is skipped instead of crashing`() {
        val host = host()
        host.screen().navigation.navigate(toDetails, DetailsArgs("42"))
        idle()

        // DetailsFragment has no action with this id, so the event must not navigate; the
        // destination stays DETAILS and the arguments stay "42".
        host.screen().navigation.navigate(NavDslDirection(toDetails, DetailsArgs("7")))
        idle()

        assertEquals(DETAILS, host.navController.currentDestination?.id)
        assertEquals("42", (host.screen() as DetailsFragment).args.accountId)
        assertNotEquals(toDetails, newActionId())
    }

    private companion object {
        // Far from the action ids newActionId hands out, since an id that names no action is read as a destination.
        const val LIST = 1_000_001
        const val DETAILS = 1_000_002
    }
}
