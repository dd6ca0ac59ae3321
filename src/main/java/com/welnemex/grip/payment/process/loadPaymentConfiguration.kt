/*
 * Reads the two recurring-payment permission flags one after the other and returns them as a pair.
 */
package com.welnemex.grip.payment.process

internal suspend fun BasePaymentProcessViewModel.loadPaymentConfiguration(): Pair<Boolean, Boolean> {
    val canAddRecurringPayment = getAddRecurringPaymentsConfigurationUseCase.run()
    val canManageRecurringPayment = getManageRecurringPaymentsConfigurationUseCase.run()

    // The first value is the add flag and the second is the manage flag, the same order as
    // paymentConfigurationUpdate's parameters.
    return canAddRecurringPayment to canManageRecurringPayment
}
