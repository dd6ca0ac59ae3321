/*
 * Builds a real FragmentActivity with a NavHostFragment and a two-destination graph. It parses a
 * path with parseDeepLink and hands the result to DeepLinkNavigator from the home fragment, then
 * checks the destination and its arguments. The second test lists strings that parseDeepLink turns
 * into None.
 */
package com.welnemex.android.deeplink

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.deeplink.navigation.DeepLinkNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeepLinkNavigatorTest {

    /**
     * These empty fragments only serve as graph destinations.
     */
    class HomeFragment : Fragment()
    class AccountFragment : Fragment()

    @Test
    fun `a parsed link opens the screen that answers to it`() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        /**
         * commitNow attaches the host at once, so its navController can be used on the next line.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        /**
         * HOME and ACCOUNT serve as destination ids. The account destination answers to the URI
         * pattern, whose accountId placeholder fills the argument.
         */
        host.navController.graph = host.navController.createGraph(startDestination = HOME) {
            fragment<HomeFragment>(HOME)
            fragment<AccountFragment>(ACCOUNT) { deepLink("welnemex://app/accounts/{accountId}") }
        }
        /**
         * This creates the start destination's fragment, so primaryNavigationFragment is not null
         * on the next line.
         */
        host.childFragmentManager.executePendingTransactions()
        val home = host.childFragmentManager.primaryNavigationFragment!!

        /**
         * The path holds the account id, 42, and a userId query parameter, 7. The cast assumes
         * that parsing succeeds.
         */
        val deepLink = (parseDeepLink("/accounts/42?userId=7") as Some).value
        DeepLinkNavigator().navigateToDeeplink(home, deepLink)
        /**
         * Running the main looper lets queued navigation work finish before the assertions.
         */
        shadowOf(Looper.getMainLooper()).idle()

        /**
         * The userId query parameter is exposed on the parsed link.
         */
        assertEquals("7", deepLink.userId)
        assertEquals(ACCOUNT, host.navController.currentDestination?.id)
        /**
         * The 42 from the path arrives as the accountId argument.
         */
        assertEquals("42", host.navController.currentBackStackEntry?.arguments?.getString("accountId"))
    }

    @Test
    fun `a text that names no screen is no link`() {
        // A path without a leading slash, a bare slash, and a query with no path all parse to
        // None.
        assertTrue(parseDeepLink("accounts/42") is None)
        assertTrue(parseDeepLink("/") is None)
        assertTrue(parseDeepLink("/?userId=7") is None)
    }

    private companion object {
        const val HOME = 1
        const val ACCOUNT = 2
    }
}
