/*
 * Turns a list of display transactions into recycler models for a dashboard card. The transactions
 * property, held through RebuildProperty, is the only input that createModels reads. An empty list
 * yields a single placeholder model. Otherwise there is one row model per transaction, and each
 * row passes taps to the shared clickListener with its transaction and account ids.
 */
package com.welnemex.android.dashboard.presentation.transaction

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.RebuildProperty
import com.welnemex.android.common.ui.recyclerview.RecyclerController
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.dashboard.R
import com.welnemex.android.dashboard.presentation.DashboardCardEmptyModel
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.TransactionId

class TransactionDashboardCardListController(
    val clickListener: (transactionId: TransactionId, accountId: AccountId) -> Unit
) : RecyclerController() {

    var transactions by RebuildProperty(emptyList<DisplayTransaction>())

    /**
     * Each row's id is built from both its transaction id and its account id, and its text fields
     * come from the displayName, dateAndAccountSubtext, isPending and amountText helpers.
     */
    override fun createModels(): List<RecyclerModel<*>> =
        when {
            // The placeholder always gets the constant id EMPTY, so its id is the same on every
            // rebuild and cannot be confused with any row id.
            transactions.isEmpty() -> {
                listOf(
                    DashboardCardEmptyModel(R.drawable.icon_list_view_24, R.string.no_recent_transactions)
                        .id(EMPTY)
                )
            }
            else ->
                transactions.map { transaction ->
                    TransactionDashboardCardListItemModel(
                        transactionId = transaction.transaction.id,
                        accountId = transaction.transaction.accountId,
                        displayName = displayName(transaction),
                        dateAndAccountSubtext = dateAndAccountSubtext(transaction),
                        isPending = isPending(transaction),
                        amount = amountText(transaction),
                        clickListener = clickListener
                    ).id(transaction.transaction.id.id, transaction.transaction.accountId.id)
                }
        }

    companion object {
        private const val EMPTY = "EMPTY"
    }

}
