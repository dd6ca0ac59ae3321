package com.welnemex.grip.payment.process.payee

import com.welnemex.android.payee.model.PayeeAddress

/** The payee address step, asked for before a payment that is not sent the standard way. */
interface PaymentPayeeAddressViewModel {
    fun onPayeeAddressProvided(payeeAddress: PayeeAddress)
}
