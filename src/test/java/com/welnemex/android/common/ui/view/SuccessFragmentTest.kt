/*
 * Opens SuccessFragment through a two-destination nav graph built in code, passing Args bundled by
 * toBundle, then checks the texts it shows and where its primary button leads. The configuration
 * leaves two fields null, and the first test expects the secondary message and button to be
 * hidden. SuccessNavigation decides the button: Back pops to the home screen, while Destination
 * takes the given action and leaves the success screen on the back stack.
 */
package com.welnemex.android.common.ui.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.welnemex.android.common.navigation.CommonDestinations
import com.welnemex.android.common.navigation.SuccessNavigation
import com.welnemex.android.common.navigation.SuccessViewConfiguration
import com.welnemex.android.common.navigation.SuccessViewStyling
import com.welnemex.android.common.navigation.toBundle
import com.welnemex.android.common.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SuccessFragmentTest {

    /**
     * Plain start destination; the tests only check whether navigation returns to it.
     */
    class HomeFragment : Fragment()

    private fun showSuccess(navigation: SuccessNavigation): NavHostFragment {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        /**
         * The theme goes on the activity before setup(), so it applies when the success layout
         * inflates.
         */
        controller.get().setTheme(R.style.Common_UI_Theme)
        val activity = controller.setup().get()
        val host = NavHostFragment()
        /**
         * Making the host primary lets it take system back handling, as a default nav host does.
         */
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.graph = host.navController.createGraph(startDestination = HOME) {
            // HOME reaches SUCCESS through TO_SUCCESS, and SUCCESS reaches HOME through TO_HOME,
            // which only the Destination case uses.
            fragment<HomeFragment>(HOME) { action(TO_SUCCESS) { destinationId = SUCCESS } }
            fragment<SuccessFragment>(SUCCESS) { action(TO_HOME) { destinationId = HOME } }
        }
        val args = CommonDestinations.Success.Args(
            SuccessViewConfiguration("Saved", "Your address was changed.", null, "Done", null),
            navigation,
            SuccessViewStyling(
                screenTitle = "Address",
                headerImage = R.drawable.divider,
                headerColor = R.attr.body_text_completed_color,
                headerIcon = R.drawable.divider,
                headerIconColor = R.attr.body_text_completed_color,
                headerIconBackgroundColor = R.attr.primary_content_background_color,
            ),
        )
        /**
         * Navigates from HOME, so HOME sits below SUCCESS on the back stack for the Back case.
         */
        host.navController.navigate(TO_SUCCESS, args.toBundle())
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * After the navigate in showSuccess, the primary navigation fragment is the SuccessFragment.
     */
    private fun NavHostFragment.successView(): View = childFragmentManager.primaryNavigationFragment!!.requireView()

    @Test
    fun `the screen shows the operation's texts and its button goes back`() {
        val host = showSuccess(SuccessNavigation.Back)
        val view = host.successView()

        assertEquals("Saved", view.findViewById<TextView>(R.id.success_title)!!.text.toString())
        assertEquals("Your address was changed.", view.findViewById<TextView>(R.id.success_primary_message)!!.text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.success_secondary_message)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.success_secondary_button)!!.visibility)

        view.findViewById<View>(R.id.success_primary_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Back popped SUCCESS off the stack, leaving HOME current.
        assertEquals(HOME, host.navController.currentDestination?.id)
    }

    @Test
    fun `a destination navigation takes the button to that action`() {
        val host = showSuccess(SuccessNavigation.Destination(TO_HOME, android.os.Bundle()))

        host.successView().findViewById<View>(R.id.success_primary_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(HOME, host.navController.currentDestination?.id)
        // Popping returns to SUCCESS, which shows the TO_HOME action pushed HOME on top rather
        // than popping back to it.
        host.navController.popBackStack()
        assertEquals(SUCCESS, host.navController.currentDestination?.id)
    }

    private companion object {
        const val HOME = 1
        const val SUCCESS = 2
        const val TO_SUCCESS = 3
        const val TO_HOME = 4
    }
}
