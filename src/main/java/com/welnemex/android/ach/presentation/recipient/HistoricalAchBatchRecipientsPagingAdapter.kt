/*
 * Pages recipient display models into a RecyclerView, inflating one row binding per holder and
 * copying each themed field onto its view when the row is bound. Each bind also passes the item's
 * total recipient count to the constructor callback, so the screen sees the count from the row
 * bound most recently. The companion diff treats two items as the same row when their wrapped
 * recipients are equal, and as unchanged when the whole display models are equal.
 */
package com.welnemex.android.ach.presentation.recipient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.ach.databinding.RowHistoricalAchBatchRecipientBinding
import com.welnemex.android.common.ui.setThemedText

class HistoricalAchBatchRecipientsPagingAdapter(private val onTotalRecipientCountUpdated: (Long) -> Unit) :
    PagingDataAdapter<HistoricalAchBatchRecipientDisplayModel, HistoricalAchBatchRecipientsPagingAdapter.HistoricalAchBatchRecipientViewHolder>(HistoricalAchBatchRecipientDisplayModelDiff) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HistoricalAchBatchRecipientViewHolder {
        // The parent is passed so the row root's layout params apply, and attachToParent is false
        // because RecyclerView attaches the view itself.
        val binding = RowHistoricalAchBatchRecipientBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoricalAchBatchRecipientViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: HistoricalAchBatchRecipientViewHolder,
        position: Int
    ) {
        // getItem can return null for a paging placeholder, and such a holder then keeps whatever
        // it showed before.
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    inner class HistoricalAchBatchRecipientViewHolder(private val binding: RowHistoricalAchBatchRecipientBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: HistoricalAchBatchRecipientDisplayModel) {
            // The callback runs on every bind, including for recycled holders and while scrolling,
            // so it can fire many times with the same count.
            with(binding) {
                // Reports the total recipient count every time an item is bound.
                onTotalRecipientCountUpdated(item.totalRecipientCount)
                recipientName.setThemedText(item.name)
                accountNumber.setThemedText(item.maskedAccountNumber)
                amount.setThemedText(item.amount)
                transactionType.setThemedText(item.transactionType)
                // GONE rather than INVISIBLE, so the last row leaves no space for a divider.
                bottomDivider.visibility = if (item.showBottomDivider) View.VISIBLE else View.GONE
            }
        }
    }

    companion object HistoricalAchBatchRecipientDisplayModelDiff : DiffUtil.ItemCallback<HistoricalAchBatchRecipientDisplayModel>() {
        override fun areItemsTheSame(
            oldItem: HistoricalAchBatchRecipientDisplayModel,
            newItem: HistoricalAchBatchRecipientDisplayModel
        ): Boolean {
            return oldItem.recipient == newItem.recipient
        }

        override fun areContentsTheSame(
            oldItem: HistoricalAchBatchRecipientDisplayModel,
            newItem: HistoricalAchBatchRecipientDisplayModel
        ): Boolean {
            // Data class equality covers every field, including showBottomDivider and
            // totalRecipientCount, so a change to either one rebinds the row even when the
            // recipient is the same.
            return oldItem == newItem
        }
    }
}
