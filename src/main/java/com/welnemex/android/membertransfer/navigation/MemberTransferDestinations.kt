package com.welnemex.android.membertransfer.navigation

import android.os.Parcelable
import com.welnemex.grip.R
import kotlinx.parcelize.Parcelize

object MemberTransferDestinations {
    /** The member-to-member transfer screen, the same destination the navigation drawer opens. */
    object MemberTransfer {
        val id = R.id.app_destinations_member_transfer

        @Parcelize
        object Args : Parcelable
    }
}
