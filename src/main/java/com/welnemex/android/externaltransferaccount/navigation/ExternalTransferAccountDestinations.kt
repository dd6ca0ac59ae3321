/*
 * Holds the ids and argument types of the external transfer account screens, nested as the graph
 * in the navigation function nests them. Each screen object pairs a resource id with Parcelable
 * Args that travel with the navigation. Each move from one screen to another gets an action id
 * from newActionId.
 */
package com.welnemex.android.externaltransferaccount.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.grip.R
import kotlinx.parcelize.Parcelize

object ExternalTransferAccountDestinations {

    /**
     * The nested graph that adds an external account for transfers.
     */
    object CreateExternalTransferAccountProcess {
        val id = R.id.external_transfer_account_destinations_create_process

        @Parcelize
        object Args : Parcelable

        object CreateExternalTransferAccount {
            val id = R.id.external_transfer_account_destinations_create
            /**
             * Being a val in an object, the action id is made once, when the object is first
             * touched, and stays the same for the graph and for every navigate call.
             */
            val toSuccess = newActionId()
        }

        object CreateExternalTransferAccountSuccess {
            val id = R.id.external_transfer_account_destinations_create_success

            @Parcelize
            data class Args(val pendingAccountId: String) : Parcelable
        }
    }

    object ExternalTransferAccountList {
        val id = R.id.external_transfer_account_destinations_list
        val toDetails = newActionId()

        @Parcelize
        object Args : Parcelable
    }

    /** One account, pending (with [Args.pendingAccountId]) or verified (with [Args.accountId]). */
    object ExternalTransferAccountDetails {
        val id = R.id.external_transfer_account_destinations_details
        val toDetailsSuccess = newActionId()

        @Parcelize
        data class Args(val pendingAccountId: String?, val accountId: String?) : Parcelable
    }

    object ExternalTransferAccountDetailsSuccess {
        val id = R.id.external_transfer_account_destinations_details_success

        @Parcelize
        data class Args(val pendingAccountId: String?, val accountId: String?) : Parcelable
    }
}
