/*
 * Maps each payments fragment class to a lambda that constructs it with its view model factory.
 * Each fragment takes that factory through its constructor, which is why construction goes through
 * a fragment factory rather than a no-argument constructor. The factories arrive as functions and
 * are only called inside those lambdas. Each is therefore obtained when its fragment is actually
 * built, not when this factory is made.
 */
package com.welnemex.android.payment

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.android.payment.presentation.PaymentRoutingViewModelFactory
import com.welnemex.android.payment.presentation.PaymentsEnrollmentViewModel
import com.welnemex.android.payment.presentation.PaymentsUnableToEnrollViewModel
import com.welnemex.android.payment.presentation.payeedetails.PayeeDetailsViewModelFactory
import com.welnemex.android.payment.presentation.payeelist.PaymentsLandingViewModelFactory
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailViewModel
import com.welnemex.android.payment.view.PayeeDetailsFragment
import com.welnemex.android.payment.view.PaymentDetailFragment
import com.welnemex.android.payment.view.PaymentRoutingFragment
import com.welnemex.android.payment.view.PaymentsEnrollmentFragment
import com.welnemex.android.payment.view.PaymentsLandingFragment
import com.welnemex.android.payment.view.PaymentsUnableToEnrollFragment

/** Builds the payments screens, each with a view model factory fetched when the screen is built. */
class PaymentFragmentFactory(
    paymentRoutingViewModelFactory: () -> PaymentRoutingViewModelFactory,
    payeeDetailsViewModelFactory: () -> PayeeDetailsViewModelFactory,
    paymentsLandingViewModelFactory: () -> PaymentsLandingViewModelFactory,
    paymentDetailsViewModelFactory: () -> PaymentDetailViewModel.Factory,
    paymentUnableToEnrollViewModelFactory: () -> PaymentsUnableToEnrollViewModel.Factory,
    paymentEnrollmentViewModelFactory: () -> PaymentsEnrollmentViewModel.Factory,
) : FeatureFragmentFactory {
    /**
     * Each pair ties a fragment class to a builder that calls its provider on every build, so each
     * new fragment gets whatever factory the provider returns at that moment.
     */
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        PaymentRoutingFragment::class.java to { PaymentRoutingFragment(paymentRoutingViewModelFactory()) },
        PaymentsLandingFragment::class.java to { PaymentsLandingFragment(paymentsLandingViewModelFactory()) },
        PayeeDetailsFragment::class.java to { PayeeDetailsFragment(payeeDetailsViewModelFactory()) },
        PaymentDetailFragment::class.java to { PaymentDetailFragment(paymentDetailsViewModelFactory()) },
        PaymentsEnrollmentFragment::class.java to { PaymentsEnrollmentFragment(paymentEnrollmentViewModelFactory()) },
        PaymentsUnableToEnrollFragment::class.java to { PaymentsUnableToEnrollFragment(paymentUnableToEnrollViewModelFactory()) },
    )
}
