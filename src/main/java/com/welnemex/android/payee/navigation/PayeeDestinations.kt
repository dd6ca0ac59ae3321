/*
 * Navigation ids for adding and editing a payee. The creation process is a nested graph that
 * starts at type selection, and the chosen PayeeCreationType reaches the info step as its
 * argument.
 */
package com.welnemex.android.payee.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.payee.presentation.PayeeCreationType
import com.welnemex.android.payment.R
import kotlinx.parcelize.Parcelize

object PayeeDestinations {
    object CreatePayeeProcess {
        val id = R.id.payee_destinations_create_payee_process

        @Parcelize
        object Args : Parcelable

        object TypeSelection {
            val id = R.id.payee_destinations_type_selection
            val toPayeeInfo = newActionId()
        }

        object PayeeInfo {
            val id = R.id.payee_destinations_payee_info

            @Parcelize
            data class Args(val type: PayeeCreationType) : Parcelable
        }
    }

    object EditPayee {
        val id = R.id.payee_destinations_edit_payee
        /**
         * Action id from newActionId, used to leave editing for high-risk authorization.
         */
        val toHighRiskAuthorization = newActionId()

        @Parcelize
        data class Args(val payeeId: String) : Parcelable
    }
}
