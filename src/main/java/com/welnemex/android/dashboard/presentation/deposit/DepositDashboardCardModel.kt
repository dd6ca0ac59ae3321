/*
 * Binds the remote deposits card into the shared dashboard card holder. The summary always shows
 * the processing and accepted counts, and the primary action always offers a new deposit. Only a
 * large card also lists the recent deposits through DashboardCardRowsController and adds a show
 * more action.
 */
package com.welnemex.android.dashboard.presentation.deposit

import android.content.Context
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowsController
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.isLarge
import com.welnemex.android.deposit.model.DepositId
import com.welnemex.android.deposit.model.DepositStatus
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.utils.DateFormatUtil

/** The deposits card: processing and accepted counts, the recent deposits when large, make a deposit. */
data class DepositDashboardCardModel(
    val context: Context,
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.RemoteDeposits,
    val makeDepositClickListener: () -> Unit,
    val depositClickListener: (DepositId) -> Unit,
    val depositShowMoreClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        summary.isVisible = true
        // The two counts fill the summary string's placeholders in this order, processing first.
        summary.text = context.getString(
            R.string.dashboard_deposits_summary,
            viewState.processingCount,
            viewState.acceptedCount,
        )
        if (viewState.config.isLarge) {
            // Each row is paired with its deposit's id. It shows the deposit account's name, the
            // creation date and status label joined by a middle dot, and the amount in the
            // currency format.
            val rows = viewState.deposits.map { displayDeposit ->
                val deposit = displayDeposit.deposit
                deposit.id.id to DashboardCardRowModel(
                    displayDeposit.displayDepositAccount.depositAccount.name,
                    "${DateFormatUtil.getSingleDateFormat(deposit.createdAt)} · ${context.getString(deposit.status.text())}",
                    DecimalFormatUtil.getCurrencyFormatter().format(deposit.amount),
                ) { depositClickListener(deposit.id) }
            }
            // When rows is empty, the controller is given the check icon and the no recent
            // deposits text.
            showList(DashboardCardRowsController(rows, R.drawable.icon_check_24, R.string.dashboard_no_recent_deposits))
            secondaryAction.showAction(R.string.dashboard_show_more, depositShowMoreClickListener)
        }
        primaryAction.showAction(R.string.dashboard_make_a_deposit, makeDepositClickListener)
    }

    /**
     * Exhaustive over DepositStatus, so a new status must get a label before this compiles.
     */
    private fun DepositStatus.text(): Int = when (this) {
        DepositStatus.PROCESSING -> R.string.dashboard_deposit_processing
        DepositStatus.ACCEPTED -> R.string.dashboard_deposit_accepted
        DepositStatus.REJECTED -> R.string.dashboard_deposit_rejected
    }
}
