/*
 * A recycler row for one transaction on the transactions card. The Holder looks up its views once
 * in bindView, and bind copies already formatted strings into them and sets the tap. The model
 * does no formatting of its own, so the caller supplies the name, subtext and amount text.
 */
package com.welnemex.android.dashboard.presentation.transaction

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.dashboard.R
import com.welnemex.android.transaction.model.TransactionId

/** One recent transaction on the transactions card; a tap opens its details. */
data class TransactionDashboardCardListItemModel(
    val transactionId: TransactionId,
    val accountId: AccountId,
    val displayName: String,
    val dateAndAccountSubtext: String,
    val isPending: Boolean,
    val amount: String,
    val clickListener: (TransactionId, AccountId) -> Unit,
) : RecyclerModel<TransactionDashboardCardListItemModel.Holder>() {

    override fun getDefaultLayout(): Int = R.layout.row_dashboard_transaction

    override fun createNewHolder() = Holder()

    override fun bind(holder: Holder) {
        super.bind(holder)
        holder.name.text = displayName
        holder.subtext.text = dateAndAccountSubtext
        holder.amount.text = amount
        // The pending label is shown only for pending transactions and hidden otherwise, so a
        // recycled row never keeps a stale label.
        holder.pending.isVisible = isPending
        // Both ids are passed so the handler can open the transaction within its account.
        holder.view.setOnSingleClickListener { clickListener(transactionId, accountId) }
    }

    class Holder : RecyclerHolder() {
        /**
         * These fields are set only in bindView; reading one before that throws
         * UninitializedPropertyAccessException.
         */
        lateinit var view: View
        lateinit var name: TextView
        lateinit var subtext: TextView
        lateinit var amount: TextView
        lateinit var pending: TextView

        override fun bindView(itemView: View) {
            view = itemView
            name = itemView.findViewById(R.id.dashboard_transaction_name)
            subtext = itemView.findViewById(R.id.dashboard_transaction_subtext)
            amount = itemView.findViewById(R.id.dashboard_transaction_amount)
            pending = itemView.findViewById(R.id.dashboard_transaction_pending)
        }
    }
}
