/*
 * Each function returns a reducer, a function from one PaymentDetailModelState to the next built
 * with copy; none of them change the state they receive. Deleting sets isDeleting and moves the
 * child view to Progress, and success moves it to Success. A failure rebuilds the single or
 * recurring detail from the stored payment, or null without one, and opens a failure dialog whose
 * title may be absent. Loading a payment refreshes the payment and its fee, names and conversation
 * flag.
 */
package com.welnemex.android.payment.presentation.paymentdetails

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.payee.model.PayeeType
import com.welnemex.android.payment.R
import com.welnemex.android.payment.model.FuturePaymentId
import com.welnemex.android.payment.model.Payment
import com.welnemex.android.payment.model.PaymentSchedule
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.PaymentDetailChildViewState
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.RecurringPaymentDetailsDialog
import com.welnemex.android.payment.presentation.paymentdetails.PaymentDetailModelState.RecurringPaymentDetailsDialogType
import java.math.BigDecimal

/** The changes of the payment details state, each a function from one state to the next. */
object PaymentDetailModelStateUpdates {

    /**
     * Clears the dialog whatever its type.
     */
    fun dismissDialog(): (PaymentDetailModelState) -> PaymentDetailModelState = { it.copy(dialog = null) }

    fun hideFuturePaymentDetails(): (PaymentDetailModelState) -> PaymentDetailModelState = { it.copy(futurePayment = null) }

    fun showFuturePaymentDetails(id: FuturePaymentId): (PaymentDetailModelState) -> PaymentDetailModelState =
        { it.copy(futurePayment = id) }

    /**
     * Both delete confirmations have the type DELETE_PAYMENT_CONFIRMATION and differ only in title
     * and message, so the type alone does not tell a single delete from a recurring one.
     */
    fun showDeletePaymentConfirmation(): (PaymentDetailModelState) -> PaymentDetailModelState =
        confirmation(R.string.delete_payment, R.string.delete_payment_confirmation)

    fun showDeleteRecurringPaymentConfirmation(): (PaymentDetailModelState) -> PaymentDetailModelState =
        confirmation(R.string.delete_recurring_payment, R.string.delete_recurring_payment_confirmation)

    fun showLoadPaymentFailure(): (PaymentDetailModelState) -> PaymentDetailModelState = LoadPaymentFailureDialogUpdate

    /**
     * Setting isDeleting to true makes updatePaymentAndDependencies keep Progress if a payment
     * update arrives during the delete.
     */
    fun showDeletePaymentProgress(): (PaymentDetailModelState) -> PaymentDetailModelState =
        { it.copy(isDeleting = true, viewState = PaymentDetailChildViewState.Progress) }

    /**
     * Success also survives later payment updates, because updatePaymentAndDependencies checks for
     * it.
     */
    fun showDeletePaymentSuccess(): (PaymentDetailModelState) -> PaymentDetailModelState =
        { it.copy(isDeleting = false, viewState = PaymentDetailChildViewState.Success) }

    /** The failure dialog over the payment as it was before the delete. */
    fun showDeletePaymentFailure(@StringRes title: Int?, message: StringProvider): (PaymentDetailModelState) -> PaymentDetailModelState = {
        it.copy(
            isDeleting = false,
            viewState = it.payment?.let(::detailFor),
            dialog = RecurringPaymentDetailsDialog(
                RecurringPaymentDetailsDialogType.DELETE_PAYMENT_FAILURE,
                ConfirmationDialogViewState(
                    title = title?.let { id -> StringProvider.stringProviderForResource(id) },
                    message = message,
                    positiveButton = StringProvider.stringProviderForResource(R.string.ok),
                ),
            ),
        )
    }

    /** The payment as loaded, with its fee, names and whether it can be asked about; a delete under way keeps its progress. */
    fun updatePaymentAndDependencies(
        payment: Payment,
        billPayFee: BigDecimal?,
        payeeName: String?,
        payeeType: PayeeType?,
        accountName: String?,
        hasConversations: Boolean,
    ): (PaymentDetailModelState) -> PaymentDetailModelState = {
        it.copy(
            viewState = if (it.isDeleting || it.viewState == PaymentDetailChildViewState.Success) it.viewState else detailFor(payment),
            payment = payment,
            billPayFee = billPayFee,
            payeeName = payeeName,
            payeeType = payeeType,
            accountName = accountName,
            hasConversations = hasConversations,
        )
    }

    /**
     * The child view follows the schedule kind. This when expression has no else, so a new
     * schedule kind needs a branch here.
     */
    private fun detailFor(payment: Payment): PaymentDetailChildViewState = when (payment.schedule) {
        is PaymentSchedule.RecurringSchedule -> PaymentDetailChildViewState.RecurringDetail(payment)
        is PaymentSchedule.SingleSchedule -> PaymentDetailChildViewState.SingleDetail(payment)
    }

    /**
     * Shared by both delete confirmations: Delete is the positive button and Cancel the negative
     * one.
     */
    private fun confirmation(@StringRes title: Int, @StringRes message: Int): (PaymentDetailModelState) -> PaymentDetailModelState = {
        it.copy(
            dialog = RecurringPaymentDetailsDialog(
                RecurringPaymentDetailsDialogType.DELETE_PAYMENT_CONFIRMATION,
                ConfirmationDialogViewState(
                    title = StringProvider.stringProviderForResource(title),
                    message = StringProvider.stringProviderForResource(message),
                    positiveButton = StringProvider.stringProviderForResource(R.string.delete),
                    negativeButton = StringProvider.stringProviderForResource(R.string.cancel),
                ),
            ),
        )
    }
}
