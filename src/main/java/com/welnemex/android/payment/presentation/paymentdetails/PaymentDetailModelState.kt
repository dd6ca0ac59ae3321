package com.welnemex.android.payment.presentation.paymentdetails

import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payment.model.DateModel
import com.welnemex.android.payment.model.FundModel
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.view.PaymentDetailViewState
import java.math.BigDecimal

/**
 * The payment details screen: which part shows ([viewState]), the payment and what is read beside
 * it, the open future payment and dialog, and the payments configuration.
 */
data class PaymentDetailModelState(
    override val viewState: PaymentDetailChildViewState?,
    override val payment: Payment?,
    override val futurePayment: FuturePaymentId?,
    override val dialog: RecurringPaymentDetailsDialog?,
    override val billPayFee: BigDecimal?,
    override val payeeName: String?,
    override val payeeType: PayeeType?,
    override val hasConversations: Boolean,
    override val accountName: String?,
    val canManageRecurringPayments: Boolean,
    override val dateModel: DateModel?,
    val fundModel: FundModel?,
    override val isDeleting: Boolean,
) : PaymentDetailViewState {

    /** A recurring payment may be changed only where the institution lets recurring payments be managed. */
    override val canEdit: Boolean
        get() = payment != null && (payment.schedule is com.welnemex.android.payment.model.PaymentSchedule.SingleSchedule || canManageRecurringPayments)

    sealed class PaymentDetailChildViewState {
        object Progress : PaymentDetailChildViewState()
        data class SingleDetail(val payment: Payment) : PaymentDetailChildViewState()
        data class RecurringDetail(val payment: Payment) : PaymentDetailChildViewState()
        object Success : PaymentDetailChildViewState()
    }

    data class RecurringPaymentDetailsDialog(
        val type: RecurringPaymentDetailsDialogType,
        val data: ConfirmationDialogViewState,
    )

    enum class RecurringPaymentDetailsDialogType {
        DELETE_PAYMENT_CONFIRMATION,
        DELETE_PAYMENT_FAILURE,
        LOAD_PAYMENT_FAILURE,
    }
}
