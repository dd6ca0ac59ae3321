/*
 * Binds the transfers card: the frame, then for a large card a row per transfer with a show-more
 * action, then the make-a-transfer action when the view state allows it. Rows are keyed by the
 * transfer's raw id and call back with its TransferId.
 */
package com.welnemex.android.dashboard.presentation.transfer

import com.welnemex.android.common.ui.DecimalFormatUtil
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowModel
import com.welnemex.android.dashboard.presentation.DashboardCardRowsController
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.dashboard.presentation.isLarge
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.transfer.legacy.model.TransferId
import com.welnemex.android.utils.DateFormatUtil

/** The transfers card: the latest transfers when large, make a transfer when the user can. */
data class TransferDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.Transfers,
    val makeTransferClickListener: () -> Unit,
    val transferClickListener: (TransferId) -> Unit,
    val transferShowMoreClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        if (viewState.config.isLarge) {
            // Every row shares this one title, which is resolved once outside the loop.
            val title = view.context.getString(R.string.transfer)
            val rows = viewState.transfers.map { displayTransfer ->
                val transfer = displayTransfer.transfer
                // The date shown is the next transfer date when one is set and the start date
                // otherwise, so a transfer without a next date still shows its start date.
                transfer.id.id to DashboardCardRowModel(
                    title,
                    DateFormatUtil.getSingleDateFormat(transfer.nextTransferDate.fold({ transfer.startDate }, { it })),
                    DecimalFormatUtil.getCurrencyFormatter().format(transfer.amount),
                ) { transferClickListener(transfer.id) }
            }
            showList(DashboardCardRowsController(rows, R.drawable.icon_transfer_36, R.string.dashboard_no_recent_transfers))
            secondaryAction.showAction(R.string.dashboard_show_more, transferShowMoreClickListener)
        }
        // canMakeTransfer is computed upstream as "schedulable transfers offered and at least one
        // account". When it is false, no primary action is set here.
        if (viewState.canMakeTransfer) {
            primaryAction.showAction(R.string.dashboard_make_a_transfer, makeTransferClickListener)
        }
    }
}
