/*
 * Host fragment for the two-factor navigation graph that gives its controller one extra navigator.
 */
package com.welnemex.android.auth.twofactor

import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.welnemex.android.auth.R
import com.welnemex.android.common.navigation.CustomTabNavigator
import com.welnemex.android.common.ui.getColorIntFromAttr

/**
 * NavHostFragment that adds the CustomTabNavigator.
 */
class TwoFactorNavHostFragment : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        // The super call registers the default navigators first. The extra one is added before the
        // graph is inflated, so destinations can use it.
        super.onCreateNavController(navController)

        // The color is read from the current theme's toolbar_color attribute.
        navController.navigatorProvider.addNavigator(
            CustomTabNavigator(
                requireContext(),
                requireContext().getColorIntFromAttr(R.attr.toolbar_color),
                R.style.AppTheme_Dialog,
                R.string.oops_something_went_wrong_on_our_end_please_try_again_later,
                R.string.ok
            )
        )
    }
}
