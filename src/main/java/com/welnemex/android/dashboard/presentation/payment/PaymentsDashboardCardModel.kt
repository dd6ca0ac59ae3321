/*
 * Binds the payments dashboard card onto the shared card holder. bind draws the common frame
 * first, then fills the summary with the scheduled and sent counts. Only a large card also lists
 * recent payments and offers a show-more action, while the make-a-payment action is set for every
 * size.
 */
package com.welnemex.android.dashboard.presentation.payment

import androidx.core.view.isVisible
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowsController
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.isLarge
import com.welnemex.android.payment.PaymentFormatting
import com.welnemex.android.payment.model.PaymentId
import com.welnemex.android.sync.model.SyncStatus

/** The payments card: scheduled and sent counts, the recent payments when large, make a payment. */
data class PaymentsDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.Payments,
    val morePaymentsClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
    val paymentClickListener: (PaymentId) -> Unit,
    val makeAPaymentClickListener: () -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        // The frame comes first, so the card-specific parts below fill a holder whose menu and
        // sync state are already set.
        bindFrame(viewState, syncStatus, menuClickListener)
        summary.isVisible = true
        summary.text = view.context.getString(
            R.string.dashboard_payments_summary,
            viewState.scheduledPaymentCount,
            viewState.sentPaymentCount,
        )
        if (viewState.config.isLarge) {
            // Each row is keyed by the payment id string and shows the payee's nickname, or the
            // name when the nickname is blank, then the date text built from status and dates,
            // then the amount in currency format; a tap passes the payment id.
            val rows = viewState.payments.map { payment ->
                payment.payment.id.id to DashboardCardRowModel(
                    payment.payee.nickname.ifBlank { payment.payee.name },
                    PaymentFormatting.formattedDate(payment.payment.status, payment.dateModel, payment.payment.processDate, payment.payment.estimatedArrival)
                        .provideString(view.context),
                    DecimalFormatUtil.getCurrencyFormatter().format(payment.payment.amount),
                ) { paymentClickListener(payment.payment.id) }
            }
            showList(DashboardCardRowsController(rows, R.drawable.icon_bill_24, R.string.dashboard_no_recent_payments))
            secondaryAction.showAction(R.string.dashboard_show_more, morePaymentsClickListener)
        }
        // Set after the size check, so small cards also get this action.
        primaryAction.showAction(R.string.dashboard_make_a_payment, makeAPaymentClickListener)
    }
}
