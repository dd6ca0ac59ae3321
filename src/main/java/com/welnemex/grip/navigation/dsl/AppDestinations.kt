package com.welnemex.grip.navigation.dsl

import com.welnemex.android.dashboard.navigation.DashboardDestinations
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.grip.R

/**
 * The app's root navigation graph, hosted by MainActivity. Its start is the dashboard; every
 * feature graph hangs below it, and the actions here can be taken from any screen.
 */
object AppDestinations {
    val id = R.id.app_destinations

    val toEnsentaHistory = newActionId()
    val toDepositProcessContainer = newActionId()
    val toMemberTransfer = newActionId()

    // Feature screens the navigation drawer opens; each feature registers its destination under
    // the matching action.
    val toZelle = newActionId()
    val toWires = newActionId()
    val toAchBatches = newActionId()
    val toAchPayments = newActionId()
    val toPayments = newActionId()
    val toTransfers = newActionId()

    object MemberTransfer {
        val id = R.id.app_destinations_member_transfer
    }

    object AchBatch {
        val id = R.id.app_destinations_ach_batch
    }

    object Wires {
        val id = R.id.app_destinations_wires
    }

    val toDeveloperOptions = newActionId()
    val toSettings = newActionId()
    val toJavascriptBridgeWebView = newActionId()
    val toMessages = newActionId()

    object Messages {
        val id = R.id.app_destinations_messages
    }

    object DeveloperOptions {
        val id = R.id.app_destinations_developer_options
    }

    val toAccounts = newActionId()
    val toOpenAccount = newActionId()

    fun startDestination(isTablet: Boolean) = DashboardDestinations.Dashboard.id
}
