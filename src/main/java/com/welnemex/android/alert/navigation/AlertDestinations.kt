/*
 * Navigation ids of the two alert screens, each with Parcelize args naming one account. Parcelize
 * generates the parcel code, and data class equality compares accountId.
 */
package com.welnemex.android.alert.navigation

import android.os.Parcelable
import com.welnemex.android.alertconfig.R
import kotlinx.parcelize.Parcelize

object AlertDestinations {
    object AccountAlertsAndProtections {
        val id = R.id.alert_destinations_account_alerts_and_protections

        @Parcelize
        data class Args(val accountId: String) : Parcelable
    }

    object AlertsConfiguration {
        val id = R.id.alert_destinations_alerts_configuration

        @Parcelize
        data class Args(val accountId: String) : Parcelable
    }
}
