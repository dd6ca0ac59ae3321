/*
 * Renders recipient display models into row views and reports the batch's total recipient count
 * back to the owner. Each bind passes the item's totalRecipientCount to the constructor callback,
 * so the owner gets the count again every time a row is bound. The companion diff treats two rows
 * as the same item when their recipients are equal. It treats them as unchanged only when every
 * display field also matches.
 */
package com.welnemex.android.ach.presentation.recipient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.ach.databinding.RowActiveAchBatchRecipientBinding
import com.welnemex.android.common.ui.setThemedIcon
import com.welnemex.android.common.ui.setThemedText

class ActiveAchBatchRecipientsPagingAdapter(private val onTotalRecipientCountUpdated: (Long) -> Unit) :
  PagingDataAdapter<ActiveAchBatchRecipientDisplayModel, ActiveAchBatchRecipientsPagingAdapter.ActiveAchBatchRecipientViewHolder>(
    ActiveAchBatchRecipientDisplayModelDiff
  ) {

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveAchBatchRecipientViewHolder {
    val binding = RowActiveAchBatchRecipientBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ActiveAchBatchRecipientViewHolder(binding)
  }

  override fun onBindViewHolder(holder: ActiveAchBatchRecipientViewHolder, position: Int) {
    // getItem returns null for a placeholder that has not loaded yet, and that holder is left
    // unbound.
    holder.bind(getItem(position) ?: return)
  }

  inner class ActiveAchBatchRecipientViewHolder(private val binding: RowActiveAchBatchRecipientBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ActiveAchBatchRecipientDisplayModel) {
      with(binding) {
        // This runs on every bind, so the callback receives the same value many times as rows
        // scroll into view.
        onTotalRecipientCountUpdated(item.totalRecipientCount)
        heldIcon.setThemedIcon(item.icon)
        recipientName.setThemedText(item.name)
        accountNumber.setThemedText(item.maskedAccountNumber)
        routingNumber.setThemedText(item.routingNumber)
        amount.setThemedText(item.amount)
        transactionType.setThemedText(item.transactionType)
        // GONE removes the divider's space from the last row, and INVISIBLE would keep that space.
        bottomDivider.visibility = if (item.showBottomDivider) View.VISIBLE else View.GONE
      }
    }
  }

  companion object ActiveAchBatchRecipientDisplayModelDiff : DiffUtil.ItemCallback<ActiveAchBatchRecipientDisplayModel>() {
    override fun areItemsTheSame(
      oldItem: ActiveAchBatchRecipientDisplayModel,
      newItem: ActiveAchBatchRecipientDisplayModel
    ) = oldItem.recipient == newItem.recipient

    override fun areContentsTheSame(
      oldItem: ActiveAchBatchRecipientDisplayModel,
      newItem: ActiveAchBatchRecipientDisplayModel
    ) = oldItem == newItem
  }
}
