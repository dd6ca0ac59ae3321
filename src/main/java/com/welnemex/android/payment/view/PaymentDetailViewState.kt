/*
 * Read-only properties the payment details screen renders from. PaymentDetailFragment shows
 * progress while payment is null, and shows details only for a single or recurring viewState.
 */
package com.welnemex.android.payment.view

import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState
import java.math.BigDecimal

/** What the payment details screen renders. */
interface PaymentDetailViewState {
    val viewState: PaymentDetailModelState.PaymentDetailChildViewState?
    val payment: Payment?
    val futurePayment: FuturePaymentId?
    val dialog: PaymentDetailModelState.RecurringPaymentDetailsDialog?
    val billPayFee: BigDecimal?
    val payeeName: String?
    val payeeType: PayeeType?
    val hasConversations: Boolean
    val accountName: String?
    val dateModel: DateModel?
    val isDeleting: Boolean
    /**
     * Shows the edit button only when the details themselves are shown.
     */
    val canEdit: Boolean
}
