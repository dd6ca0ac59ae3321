/*
 * Lists the places the payments graph can open, each Parcelize'd so it can ride in Payments.Args.
 * Destinations that need an id carry it as a plain string.
 */
package com.welnemex.android.payment.navigation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the payments graph opens: a screen of bill pay, or what stands before it (enrollment, errors). */
sealed class PaymentsStartDestination : Parcelable {
    @Parcelize
    object PaymentsLanding : PaymentsStartDestination()

    @Parcelize
    object AddPayeeProcess : PaymentsStartDestination()

    @Parcelize
    data class PaymentDetails(val paymentId: String) : PaymentsStartDestination()

    /**
     * payeeId defaults to null, which opens the payment process with no payee given.
     */
    @Parcelize
    data class PaymentProcess(val payeeId: String? = null) : PaymentsStartDestination()

    @Parcelize
    object EnrollInPayments : PaymentsStartDestination()

    @Parcelize
    object EnrollInPaymentsOnline : PaymentsStartDestination()

    @Parcelize
    object PaymentsUnavailableError : PaymentsStartDestination()

    /**
     * isNetworkError separates a failed request from other configuration failures.
     */
    @Parcelize
    data class EnrollConfigurationFailure(val isNetworkError: Boolean) : PaymentsStartDestination()
}
