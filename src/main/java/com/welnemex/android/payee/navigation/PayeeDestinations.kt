package com.welnemex.android.payee.navigation

import android.os.Parcelable
import com.welnemex.android.payment.R
import kotlinx.parcelize.Parcelize

object PayeeDestinations {
    object CreatePayeeProcess {
        val id = R.id.payee_destinations_create_payee_process

        @Parcelize
        object Args : Parcelable
    }

    object EditPayee {
        val id = R.id.payee_destinations_edit_payee

        @Parcelize
        data class Args(val payeeId: String) : Parcelable
    }
}
