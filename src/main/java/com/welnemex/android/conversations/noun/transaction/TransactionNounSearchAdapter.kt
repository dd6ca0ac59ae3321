/*
 * Shows paged transactions as selectable rows in a RecyclerView, with a separate layout for paging
 * placeholders. Rows whose transaction id is in selectedTransactions get the secondary background
 * and a checked icon. Tapping a row passes its DisplayTransaction to clickListener, and the caller
 * decides what selection to set afterwards. Placeholder slots, which paging reports as null items,
 * get the placeholder view type and are never bound. DiffUtil treats two rows as the same item
 * when both the account id and the transaction id match, and redraws a row when the old and new
 * items are unequal.
 */
package com.welnemex.android.conversations.noun.transaction

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.conversations.R
import com.welnemex.android.conversations.databinding.ItemTransactionNounBinding
import com.welnemex.android.conversations.databinding.RowTransactionNounListPlaceholderBinding
import com.welnemex.android.transaction.TransactionFormatter
import com.welnemex.android.transaction.model.DisplayTransaction
import com.welnemex.android.transaction.model.TransactionId

internal class TransactionNounSearchAdapter(
    private val context: Context,
    private val clickListener: (DisplayTransaction) -> Unit,
) : PagingDataAdapter<DisplayTransaction, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * One formatter, built from the adapter's context, is shared by every row.
     */
    private val formatter = TransactionFormatter(context)
    /**
     * Ids of the transactions drawn as selected; bind checks membership by transaction id alone,
     * not by account id.
     */
    var selectedTransactions: Set<TransactionId> by DataSetChangedValue(emptySet())

    private enum class ViewType {
        PLACEHOLDER,
        TRANSACTION,
    }

    /**
     * Maps each view type to the int that RecyclerView stores, and must stay the inverse of
     * toViewType below.
     */
    private fun ViewType.toInt() =
        when (this) {
            ViewType.PLACEHOLDER -> 0
            ViewType.TRANSACTION -> 1
        }

    /**
     * Any int other than 0 or 1 throws, because onCreateViewHolder only accepts types that
     * getItemViewType produced.
     */
    private fun Int.toViewType() =
        when (this) {
            0 -> ViewType.PLACEHOLDER
            1 -> ViewType.TRANSACTION
            else -> throw IllegalArgumentException("Invalid ViewType value: $this")
        }

    /**
     * A null item is a placeholder that paging has not loaded yet; for example, position 40 before
     * its page arrives gets type 0.
     */
    override fun getItemViewType(position: Int): Int =
        (if (getItem(position) == null) ViewType.PLACEHOLDER else ViewType.TRANSACTION).toInt()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType.toViewType()) {
            ViewType.PLACEHOLDER -> {
                val views =
                    RowTransactionNounListPlaceholderBinding.inflate(inflater, parent, false)
                PlaceholderNounHolder(views)
            }

            ViewType.TRANSACTION -> {
                val views = ItemTransactionNounBinding.inflate(inflater, parent, false)
                TransactionNounHolder(views)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // Placeholder positions have no item, so nothing is bound for them, and a holder is left
        // unchanged if its item is null.
        val transaction = getItem(position) ?: return
        if (holder is TransactionNounHolder) {
            holder.bind(transaction)
        }
    }

    private class PlaceholderNounHolder(
        val views: RowTransactionNounListPlaceholderBinding,
    ) : RecyclerView.ViewHolder(views.root)

    /**
     * This is an inner class so that bind can read selectedTransactions, formatter and
     * clickListener from the adapter.
     */
    inner class TransactionNounHolder(
        private val binding: ItemTransactionNounBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(displayTransaction: DisplayTransaction) {
            // Computed once and used for both the background and the checked icon, so the two
            // always agree.
            val isSelected =
                selectedTransactions
                    .contains(displayTransaction.transaction.id)

            // The chain gathers the status, name, amount, date and account name, and then bind()
            // applies them to the row's views.
            formatter
                .withStatus(displayTransaction.transaction.pendingStatus)
                .withTransactionName(binding.transactionName, displayTransaction.transaction)
                .withAmountForTransaction(binding.transactionAmount, displayTransaction)
                .withDateAndAccount(
                    binding.dateAndAccount,
                    displayTransaction.transaction.date,
                    displayTransaction.account.name,
                ).bind()

            itemView.setBackgroundColor(
                itemView.context.getColorIntFromAttr(
                    if (isSelected) {
                        R.attr.secondary_content_background_color
                    } else {
                        R.attr.primary_content_background_color
                    },
                ),
            )

            // The listener is replaced on every bind, so a recycled holder reports its current
            // item rather than the one it showed before.
            binding.clickableView.setOnClickListener {
                clickListener(displayTransaction)
            }

            // Animation is switched off before the checked state is set, so binding a row sets the
            // icon directly.
            binding.checkedIcon.setShouldAnimate(false)
            binding.checkedIcon.setChecked(isSelected)
        }
    }

    companion object {
        val diffCallback =
            object : DiffUtil.ItemCallback<DisplayTransaction>() {
                override fun areItemsTheSame(
                    oldItem: DisplayTransaction,
                    newItem: DisplayTransaction,
                ): Boolean {
                    // Identity needs both ids: the same transaction id under another account
                    // counts as a different row, so it is removed and inserted rather than
                    // changed.
                    return oldItem.account.id == newItem.account.id &&
                        oldItem.transaction.id == newItem.transaction.id
                }

                override fun areContentsTheSame(
                    oldItem: DisplayTransaction,
                    newItem: DisplayTransaction,
                ): Boolean {
                    // Relies on DisplayTransaction equality, so any difference between the items
                    // makes that row rebind.
                    return oldItem == newItem
                }
            }
    }
}
