/*
 * Builds the payments nested graph with Routing as its start, registering each fragment with the
 * actions declared for it in PaymentDestinations. Routing fans out to the landing, payment
 * details, enrollment, unable-to-enroll, payee creation and the payment process. The landing and
 * payee details branch further, while payment details and unable-to-enroll register no actions.
 * Action ids that the builder never binds cannot be used from these fragments.
 */
package com.welnemex.android.payment.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import androidx.navigation.navigation
import com.welnemex.android.common.ui.navigation.defaultAction
import com.welnemex.android.payment.navigation.PaymentDestinations.Payments
import com.welnemex.android.payment.view.PayeeDetailsFragment
import com.welnemex.android.payment.view.PaymentDetailFragment
import com.welnemex.android.payment.view.PaymentRoutingFragment
import com.welnemex.android.payment.view.PaymentsEnrollmentFragment
import com.welnemex.android.payment.view.PaymentsLandingFragment
import com.welnemex.android.payment.view.PaymentsUnableToEnrollFragment

/**
 * The payments graph: it opens on routing, which goes on to the landing, a payment, enrollment or
 * the reason bill pay can't be entered. Payee creation, the payment process, payee editing and the
 * success screen are destinations of their own graphs, added by the app with these ids.
 */
fun NavGraphBuilder.paymentsNavigation() {
    // The graph is registered under Payments.id with Routing as its start, so navigating to the
    // graph id always opens routing first.
    navigation(Payments.id, Payments.Routing.id) {
        fragment<PaymentRoutingFragment>(Payments.Routing.id) {
            // Every routing action pairs Routing.id with true, as PayeeDetails.toSuccess and
            // Enrollment.toPaymentsLanding do with their own ids; the landing actions and the
            // other payee-details actions pass no such pair.
            defaultAction(Payments.Routing.toPaymentsLanding, Payments.PaymentsLanding.id, Payments.Routing.id to true)
            defaultAction(Payments.Routing.toPaymentDetails, Payments.PaymentDetails.id, Payments.Routing.id to true)
            defaultAction(Payments.Routing.toEnrollment, Payments.Enrollment.id, Payments.Routing.id to true)
            defaultAction(Payments.Routing.toUnableToEnroll, Payments.UnableToEnroll.id, Payments.Routing.id to true)
            // Payee creation is addressed by the payee module's CreatePayeeProcess id, so that
            // destination must be present in the graph the app builds for this action to resolve.
            defaultAction(Payments.Routing.toPayeeCreation, com.welnemex.android.payee.navigation.PayeeDestinations.CreatePayeeProcess.id, Payments.Routing.id to true)
            defaultAction(Payments.Routing.toPaymentProcess, Payments.PaymentProcess.id, Payments.Routing.id to true)
        }
        fragment<PaymentsLandingFragment>(Payments.PaymentsLanding.id) {
            defaultAction(Payments.PaymentsLanding.toPayeeDetails, Payments.PayeeDetails.id)
            defaultAction(Payments.PaymentsLanding.toPaymentDetails, Payments.PaymentDetails.id)
            defaultAction(Payments.PaymentsLanding.toPayeeCreation, com.welnemex.android.payee.navigation.PayeeDestinations.CreatePayeeProcess.id)
            defaultAction(Payments.PaymentsLanding.toPaymentProcess, Payments.PaymentProcess.id)
        }
        fragment<PayeeDetailsFragment>(Payments.PayeeDetails.id) {
            defaultAction(Payments.PayeeDetails.toPaymentDetails, Payments.PaymentDetails.id)
            defaultAction(Payments.PayeeDetails.toPaymentProcess, Payments.PaymentProcess.id)
            defaultAction(Payments.PayeeDetails.toEditPayee, com.welnemex.android.payee.navigation.PayeeDestinations.EditPayee.id)
            defaultAction(Payments.PayeeDetails.toSuccess, Payments.Success.id, Payments.PayeeDetails.id to true)
        }
        // No actions are registered for payment details, so this screen has no action out of it
        // within this graph.
        fragment<PaymentDetailFragment>(Payments.PaymentDetails.id)
        fragment<PaymentsEnrollmentFragment>(Payments.Enrollment.id) {
            defaultAction(Payments.Enrollment.toPaymentsLanding, Payments.PaymentsLanding.id, Payments.Enrollment.id to true)
        }
        fragment<PaymentsUnableToEnrollFragment>(Payments.UnableToEnroll.id)
    }
}
