/*
 * Names each screen of the payments graph by resource id, with the action ids leading out of it
 * and Parcelable argument classes for screens that take input. The builder in PaymentNavigation
 * binds these action ids to targets; some targets, such as PaymentProcess, are registered outside
 * that builder. Ids travel as plain strings in every Args class rather than as the domain id
 * wrappers.
 */
package com.welnemex.android.payment.navigation

import android.os.Parcelable
import com.welnemex.android.common.navigation.newActionId
import com.welnemex.android.payment.R
import kotlinx.parcelize.Parcelize

/**
 * The destinations of the payments graph. Every toXXX is a fresh action id that the graph builder
 * ties to its target.
 */
object PaymentDestinations {
    object Payments {
        val id = R.id.payment_destinations_payments

        /**
         * Carries the PaymentsStartDestination the graph was opened for.
         */
        @Parcelize
        data class Args(val startDestination: PaymentsStartDestination) : Parcelable

        /**
         * Routing is the graph's start destination and the only screen with actions to enrollment
         * and to the unable-to-enroll screen.
         */
        object Routing {
            val id = R.id.payment_destinations_routing
            val toPaymentsLanding = newActionId()
            val toPayeeCreation = newActionId()
            val toPaymentDetails = newActionId()
            val toPaymentProcess = newActionId()
            val toEnrollment = newActionId()
            val toUnableToEnroll = newActionId()
        }

        object PaymentsLanding {
            val id = R.id.payment_destinations_payments_landing
            val toPayeeCreation = newActionId()
            val toPaymentProcess = newActionId()
            val toPayeeDetails = newActionId()
            val toPaymentDetails = newActionId()
        }

        object PayeeDetails {
            val id = R.id.payment_destinations_payee_details
            val toPaymentDetails = newActionId()
            val toPaymentProcess = newActionId()
            val toEditPayee = newActionId()
            val toSuccess = newActionId()

            @Parcelize
            data class Args(val payeeId: String) : Parcelable
        }

        object PaymentDetails {
            val id = R.id.payment_destinations_payment_details

            @Parcelize
            data class Args(val paymentId: String) : Parcelable
        }

        object PaymentProcess {
            val id = R.id.payment_destinations_payment_process
            val toPayeeCreation = newActionId()

            /**
             * Either id may be left null, so a caller can pass a payee, a payment, both or
             * neither.
             */
            @Parcelize
            data class Args(val payeeId: String? = null, val paymentId: String? = null) : Parcelable
        }

        object Enrollment {
            val id = R.id.payment_destinations_enrollment
            val toPaymentsLanding = newActionId()

            @Parcelize
            data class Args(val requiresSso: Boolean) : Parcelable
        }

        object UnableToEnroll {
            val id = R.id.payment_destinations_unable_to_enroll

            @Parcelize
            data class Args(val isNetworkError: Boolean, val isUnavailable: Boolean) : Parcelable
        }

        /**
         * Success has no outgoing actions; within this graph only PayeeDetails.toSuccess leads to
         * it.
         */
        object Success {
            val id = R.id.payment_destinations_success
        }
    }
}
