package com.welnemex.grip.payment.process.success

import com.welnemex.android.common.ui.StringProvider

/** The success screen: its title, what was done and the button's text. */
data class PaymentSuccessModelState(
    val title: StringProvider,
    val message: StringProvider?,
    val primaryButtonText: StringProvider,
)
