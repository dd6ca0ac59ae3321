/*
 * Sends the drawer's open-account entry to the account process container, started in open-account
 * mode.
 */
package com.welnemex.grip.navigation

import androidx.navigation.NavController
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.account.navigation.AccountProcessContainerProcessType
import com.welnemex.android.common.ui.navigation.NavDslDirection
import com.welnemex.android.common.ui.navigation.safeNavigate
import com.welnemex.grip.navigation.dsl.AppDestinations

/**
 * Account screens the navigation drawer opens.
 */
object AccountNavigation {
    fun showOpenAccount(navController: NavController) {
        // The direction pairs the app-wide toOpenAccount action with the OPEN_ACCOUNT process type
        // as its arguments; appNavigation points that action at AccountProcessContainer.
        navController.safeNavigate(
            NavDslDirection(
                AppDestinations.toOpenAccount,
                AccountDestinations.AccountProcessContainer.Args(AccountProcessContainerProcessType.OPEN_ACCOUNT),
            )
        )
    }
}
