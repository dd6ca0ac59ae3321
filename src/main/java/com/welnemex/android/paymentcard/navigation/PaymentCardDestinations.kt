package com.welnemex.android.paymentcard.navigation

import android.os.Parcelable
import com.welnemex.grip.R
import kotlinx.parcelize.Parcelize

/**
 * The card destinations: card management of an account, opened on one card (from the dashboard)
 * or on the account's card list (from account details); and one card's alerts & protections.
 */
object PaymentCardDestinations {
    object CardDetails {
        val id = R.id.payment_card_destinations_card_details

        @Parcelize
        data class Args(
            val accountId: String,
            val cardId: String? = null,
        ) : Parcelable
    }

    object CardAlertsAndProtections {
        val id = R.id.payment_card_destinations_card_alerts_and_protections

        @Parcelize
        data class Args(val cardId: String) : Parcelable
    }
}
