/*
 * Binds the aggregation transfers card: the common frame with sync status and menu, and a single
 * make-a-transfer action.
 */
package com.welnemex.android.dashboard.presentation.transfer

import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.sync.model.SyncStatus

/** Moving money between linked accounts at other institutions: one make-a-transfer action. */
data class AggregationTransferDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.AggregationTransfers,
    val makeTransferClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
) : DashboardCardModel() {
    /**
     * Nothing here reads the view state beyond the frame, and the action is always shown, unlike
     * on the transfers card.
     */
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        primaryAction.showAction(R.string.dashboard_make_a_transfer, makeTransferClickListener)
    }
}
