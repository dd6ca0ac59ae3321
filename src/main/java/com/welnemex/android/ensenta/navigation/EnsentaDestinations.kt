package com.welnemex.android.ensenta.navigation

import android.os.Parcelable
import com.welnemex.android.depositaccount.R
import kotlinx.parcelize.Parcelize

/**
 * The Ensenta deposit screens: making a deposit, and the history of deposits made.
 */
object EnsentaDestinations {

    object EnsentaDepositFlow {
        val id = R.id.ensenta_destinations_deposit_flow

        @Parcelize
        object Args : Parcelable
    }

    object EnsentaHistoryFlow {
        val id = R.id.ensenta_destinations_history_flow

        @Parcelize
        object Args : Parcelable
    }
}
