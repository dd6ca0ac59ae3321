/*
 * Holds the deposit process container's navigation id and the Parcelable arguments it takes; every
 * argument has a default, so Args() sets none.
 */
package com.welnemex.android.deposit.navigation

import android.os.Parcelable
import com.welnemex.android.depositaccount.R
import kotlinx.parcelize.Parcelize

object DepositDestinations {

    object DepositProcessContainer {
        val id = R.id.deposit_destinations_deposit_process_container

        @Parcelize
        data class Args(
            val selectAccountMode: Boolean = false,
            val selectedDepositId: String? = null,
            val returnToBalanceScreen: Boolean = false,
        ) : Parcelable
    }
}
