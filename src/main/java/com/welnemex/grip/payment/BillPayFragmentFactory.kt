package com.welnemex.grip.payment

import com.welnemex.android.common.ui.fragmentfactory.ClassToFragmentProvider
import com.welnemex.android.common.ui.fragmentfactory.FeatureFragmentFactory
import com.welnemex.grip.payment.process.PaymentProcessFragment
import com.welnemex.grip.payment.process.PaymentProcessViewModel

/** Builds the payment process screen with the factory the bill-pay module provides, fetched when the screen is built. */
class BillPayFragmentFactory(
    paymentProcessViewModelFactory: () -> PaymentProcessViewModel.Factory,
) : FeatureFragmentFactory {
    override val classToFragmentPairs: List<ClassToFragmentProvider<*>> = listOf(
        PaymentProcessFragment::class.java to { PaymentProcessFragment(paymentProcessViewModelFactory()) },
    )
}
