package com.welnemex.android.ensenta.navigation

import android.os.Parcelable
import com.welnemex.android.depositaccount.R
import kotlinx.parcelize.Parcelize

object EnsentaDestinations {
    /** The deposit flow of institutions whose remote deposits go through Ensenta. */
    object EnsentaDepositFlow {
        val id = R.id.ensenta_destinations_ensenta_deposit_flow

        @Parcelize
        object Args : Parcelable
    }
}
