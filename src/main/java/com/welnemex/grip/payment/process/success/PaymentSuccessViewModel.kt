package com.welnemex.grip.payment.process.success

/** The success step that closes the process. */
interface PaymentSuccessViewModel {
    fun onPrimaryButtonClicked()
    fun onSecondaryButtonClicked()
}
