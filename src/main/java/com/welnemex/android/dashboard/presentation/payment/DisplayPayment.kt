package com.welnemex.android.dashboard.presentation.payment

import arrow.core.Option
import com.welnemex.android.payee.model.Payee
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.PartialPayment

/**
 * A payment of the payments card with its payee; the date model, when the institution has one,
 * says how its dates are shown.
 */
data class DisplayPayment(
    val payee: Payee,
    val payment: PartialPayment,
    val dateModel: Option<DateModel>,
)
