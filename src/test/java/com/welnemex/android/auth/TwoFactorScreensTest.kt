/*
 * Checks the two-factor graph without a server. One test builds the graph in a plain NavController
 * and compares its fragment destinations with the classes registered in TwoFactorFragmentFactory.
 * It requires every other screen to have a public no-argument constructor. A second test renders
 * the SMS terms screen from its bundled arguments and checks the text.
 */
package com.welnemex.android.auth

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigator
import com.welnemex.android.auth.twofactor.TwoFactorDestinations
import com.welnemex.android.auth.twofactor.TwoFactorFragmentFactory
import com.welnemex.android.auth.twofactor.TwoFactorSmsTermsFragment
import com.welnemex.android.auth.twofactor.twoFactorNavigation
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.common.navigation.toBundle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TwoFactorScreensTest {

    /** Every screen of the two-factor graph is built by the part's fragment factory, or needs no arguments. */
    @Test
    fun theGraphsScreensComeFromTheFragmentFactory() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // createGraph resolves each destination through navigatorProvider, so every destination in
        // the graph must use one of these two navigators.
        val navController = NavController(activity).apply {
            navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
            navigatorProvider.addNavigator(CustomTabNavigator(activity, 0, R.style.AppTheme_Dialog, R.string.oops_something_went_wrong, R.string.ok))
        }
        val graph = navController.createGraph(startDestination = TwoFactorDestinations.TwoFactorRoutingScreen.id) { twoFactorNavigation() }
        // Only fragment destinations count, compared by class name.
        val screens = graph.filterIsInstance<FragmentNavigator.Destination>().map { it.className }.toSet()

        // Returning Nothing lets each lambda stand in for any fragment type and fail if called.
        // Only classToFragmentPairs is read, so no fragment is ever built.
        fun unused(): Nothing = error("not built")
        val factory = TwoFactorFragmentFactory(
            { unused() }, { unused() }, { unused() }, { unused() }, { unused() }, { unused() },
            { unused() }, { unused() }, { unused() }, { unused() }, { unused() },
        )
        val built = factory.classToFragmentPairs.map { it.first.name }.toSet()
        val withoutArguments = screens - built
        // Eleven, matching the eleven builder lambdas passed to the factory.
        assertEquals(11, built.size)
        assertTrue(screens.containsAll(built))
        // getConstructor throws NoSuchMethodException when there is no public no-argument
        // constructor, so every screen outside the factory must be creatable by the default
        // FragmentFactory.
        withoutArguments.forEach { Class.forName(it).getConstructor() }
    }

    @Test
    fun smsTermsShowTheInstitutionsTerms() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = TwoFactorSmsTermsFragment().apply {
            arguments = TwoFactorDestinations.TwoFactorSmsTerms.Args("Sunrise Credit Union").toBundle()
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Idling lets the fragment finish creating its view before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        val terms = fragment.requireView().findViewById<TextView>(R.id.sms_terms).text.toString()
        // The terms text must begin with the institution name passed in the arguments.
        assertTrue(terms.startsWith("Sunrise Credit Union will send you"))
    }
}
