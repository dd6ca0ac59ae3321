package com.welnemex.grip.navigation

import androidx.navigation.NavController
import com.welnemex.grip.navigation.dsl.AppDestinations

/**
 * The member-to-member transfer screen the navigation drawer opens.
 */
object MemberTransferNavigation {
    fun showMemberTransfer(navController: NavController) {
        navController.navigate(AppDestinations.toMemberTransfer)
    }
}
