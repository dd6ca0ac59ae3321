package com.welnemex.grip.navigation.dsl

import androidx.navigation.NavGraphBuilder
import com.welnemex.android.ach.navigation.achNavigation
import com.welnemex.android.account.navigation.AccountDestinations
import com.welnemex.android.auth.twofactor.twoFactorNavigation
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.deposit.navigation.DepositDestinations
import com.welnemex.android.ensenta.navigation.EnsentaDestinations
import com.welnemex.android.institution.navigation.addInstitutionNavigation
import com.welnemex.android.institution.navigation.connectInstitutionNavigation
import com.welnemex.android.settings.navigation.settingsNavigation
import com.welnemex.grip.R

/**
 * The app's root navigation graph, hosted by MainActivity. Its start is the account list; every
 * feature graph hangs below it, and the actions here can be taken from any screen.
 */
object AppDestinations {
    val id = R.id.app_destinations

    val toEnsentaHistory = newActionId()
    val toDepositProcessContainer = newActionId()

    fun startDestination(isTablet: Boolean) = AccountDestinations.AccountList.id(isTablet)
}

/**
 * Registers every feature graph and the app-wide actions in the root graph.
 */
fun NavGraphBuilder.appNavigation(isTablet: Boolean) {
    defaultAction(AppDestinations.toEnsentaHistory, id = EnsentaDestinations.EnsentaHistoryFlow.id)
    defaultAction(AppDestinations.toDepositProcessContainer, id = DepositDestinations.DepositProcessContainer.id)
    accountNavigation(isTablet)
    achNavigation(isTablet)
    settingsNavigation(isTablet)
    twoFactorNavigation()
    connectInstitutionNavigation()
    addInstitutionNavigation()
}
