/*
 * Sends the drawer's deposit entry into the deposit process container through an app-wide action.
 */
package com.welnemex.grip.navigation

import androidx.navigation.NavController
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.grip.navigation.dsl.AppDestinations

/**
 * The check-deposit flow the navigation drawer opens.
 */
object DepositNavigation {
    fun showDeposit(navController: NavController) {
        // toDepositProcessContainer leads to DepositProcessContainerFragment in appNavigation, and
        // the Args are built with their defaults.
        navController.safeNavigate(
            NavDslDirection(AppDestinations.toDepositProcessContainer, DepositDestinations.DepositProcessContainer.Args())
        )
    }
}
