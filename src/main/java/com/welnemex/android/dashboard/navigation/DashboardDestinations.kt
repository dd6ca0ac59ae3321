/*
 * Holds the navigation ids the dashboard uses. For the dashboard destination, this is its resource
 * id plus one action id for each place it navigates to. It also holds the ids and arguments of the
 * organize-dashboard flow and the plugin card action destinations.
 */
package com.welnemex.android.dashboard.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.dashboard.R
import kotlinx.parcelize.Parcelize

object DashboardDestinations {

    object Dashboard {
        val id = R.id.dashboard_destinations_dashboard
        /**
         * Each action id comes from newActionId when the Dashboard object is first accessed, and
         * stays fixed after that.
         */
        val toOrganizeDashboard = newActionId()
        val toAccountProcessContainer = newActionId()
        val toAddAccountFlow = newActionId()
        val toAccountReorder = newActionId()
        val toAccountList = newActionId()
        val toAccountDetails = newActionId()
        val toTransactionSearch = newActionId()
        val toTransactionDetails = newActionId()
        val toTravelNotices = newActionId()
        val toCardDetails = newActionId()
        val toLocations = newActionId()
        val toSupport = newActionId()
        val toDepositProcessContainer = newActionId()
        val toEnsenta = newActionId()
        val toPayments = newActionId()
        val toTransferProcessContainer = newActionId()
        val toZelle = newActionId()
        val toMemberTransfers = newActionId()
        val toDocuments = newActionId()
        val toMessageDetails = newActionId()
        val toAlertDetails = newActionId()
        val toConversationDetails = newActionId()
        val toMessagesList = newActionId()
        val toPluginCard = newActionId()
        val toJavascriptBridgeWebview = newActionId()
        val toCustomTab = newActionId()
        val toCoreUserProfile = newActionId()
        val toAggUserProfile = newActionId()
    }

    object OrganizeDashboardFlow {
        val id = R.id.dashboard_destinations_organize_dashboard_flow

        /**
         * Args is a parcelable object with no fields, so every launch of the flow passes the same
         * instance.
         */
        @Parcelize
        object Args : Parcelable
    }

    /**
     * Both institutionLinkId and url are nullable in Args, so the receiving destination has to
     * handle either of them being null.
     */
    object PluginCardAction {
        val id = R.id.dashboard_destinations_plugin_card_action

        /** A plugin page opens either from an institution link id or from a url already known. */
        @Parcelize
        data class Args(
            val title: String,
            val institutionLinkId: String?,
            val url: String?,
        ) : Parcelable
    }
}
