package com.welnemex.android.externaltransferaccount.navigation

import android.os.Parcelable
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
    }

    object ExternalTransferAccountList {
        val id = R.id.external_transfer_account_destinations_list

        @Parcelize
        object Args : Parcelable
    }
}
