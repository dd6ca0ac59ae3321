package com.welnemex.android.paymentcard.navigation

import android.os.Parcelable
import com.welnemex.android.settings.R
import kotlinx.parcelize.Parcelize

object TravelNoticesDestinations {

    object TravelNotices {
        val id = R.id.travel_notices_destinations_travel_notices

        @Parcelize
        object Args : Parcelable
    }
}
