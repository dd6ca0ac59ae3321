package com.welnemex.android.transfer.navigation

import android.os.Parcelable
import com.welnemex.grip.R
import kotlinx.parcelize.Parcelize

object TransferDestinations {
    /** The transfer screens; without an entry point they open on the list of scheduled transfers. */
    object TransferProcessContainer {
        val id = R.id.transfer_destinations_transfer_process_container

        @Parcelize
        data class Args(val entryPoint: TransferEntryPoint? = null) : Parcelable
    }
}
