/*
 * Opens the Ensenta deposit history from the drawer through an app-wide action of the root graph.
 */
package com.welnemex.grip.navigation

import androidx.navigation.NavController
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.grip.navigation.dsl.AppDestinations

/**
 * The Ensenta deposit history the navigation drawer opens.
 */
object EnsentaNavigation {
    fun showEnsentaHistory(navController: NavController) {
        // appNavigation binds toEnsentaHistory to EnsentaHistoryFlow, whose graph
        // ensentaNavigation adds.
        navController.safeNavigate(NavDslDirection(AppDestinations.toEnsentaHistory, EnsentaDestinations.EnsentaHistoryFlow.Args))
    }
}
