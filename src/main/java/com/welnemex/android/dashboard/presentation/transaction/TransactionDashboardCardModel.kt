/*
 * Binds the transactions card: the frame, a list controller fed with the view state's
 * transactions, and search and show-more actions, each calling the listener given at construction.
 */
package com.welnemex.android.dashboard.presentation.transaction

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardHolder
import com.welnemex.android.dashboard.presentation.DashboardCardModel
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.transaction.model.TransactionId

/** The recent transactions, with search and a way to see them all. */
data class TransactionDashboardCardModel(
    val syncStatus: SyncStatus,
    val viewState: DashboardCardViewState.Transactions,
    val transactionClickListener: (TransactionId, AccountId) -> Unit,
    val showMoreTransactionsClickListener: () -> Unit,
    val searchTransactionsClickListener: () -> Unit,
    val menuClickListener: (DashboardCardViewState) -> Unit,
) : DashboardCardModel() {
    override fun bind(holder: DashboardCardHolder) = with(holder) {
        bindFrame(viewState, syncStatus, menuClickListener)
        // A new controller is built on every bind, and its transactions are set right after
        // construction. Its rows tap through to transactionClickListener.
        showList(
            TransactionDashboardCardListController(transactionClickListener)
                .apply { transactions = viewState.transactions },
        )
        // Unlike the payments and transfers cards, both actions show whatever the card's size.
        primaryAction.showAction(R.string.dashboard_search_transactions, searchTransactionsClickListener)
        secondaryAction.showAction(R.string.dashboard_show_more, showMoreTransactionsClickListener)
    }
}
