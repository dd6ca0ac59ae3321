/*
 * Returns a copy of the payment detail state whose dialog is a load-failure confirmation with a
 * title, a message and one positive button, each taken from a string resource. All other fields of
 * the state are carried over unchanged.
 */
package com.welnemex.android.payment.presentation.paymentdetails

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.payment.R

internal object LoadPaymentFailureDialogUpdate : (PaymentDetailModelState) -> PaymentDetailModelState {
    /**
     * Any dialog already held in the state is replaced rather than queued. The texts stay as
     * StringProvider values and are resolved against a context only when a view renders them.
     */
    override operator fun invoke(state: PaymentDetailModelState): PaymentDetailModelState =
        state.copy(
            dialog = PaymentDetailModelState.RecurringPaymentDetailsDialog(
                type = PaymentDetailModelState.RecurringPaymentDetailsDialogType.LOAD_PAYMENT_FAILURE,
                data = ConfirmationDialogViewState(
                    title = StringProvider.stringProviderForResource(R.string.failed_to_load),
                    message = StringProvider.stringProviderForResource(R.string.payment_loading_error_message),
                    positiveButton = StringProvider.stringProviderForResource(R.string.ok)
                )
            )
        )
}
