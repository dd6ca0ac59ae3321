package com.welnemex.android.paymentcard.navigation

import android.os.Parcelable
import com.welnemex.grip.R
import kotlinx.parcelize.Parcelize

/** The travel notices destination (the cards with and without travel notices). */
object TravelNoticesDestinations {
    object TravelNotices {
        val id = R.id.travel_notices_destinations_travel_notices

        @Parcelize
        object Args : Parcelable
    }
}
