/*
 * Displays pages of historical ACH batches in a RecyclerView and reports a tapped row's batch to
 * clickListener. Paging supplies HistoricalAchBatchDisplayModel items, and the companion diff
 * callback matches them by id. Two mutable adapter properties, the details flag and the selected
 * batch id, are read during every bind. They control whether rows respond to clicks and how each
 * row's background looks.
 */
package com.welnemex.android.ach.presentation.historical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.RowHistoricalAchBatchBinding
import com.welnemex.android.ach.model.AchBatchHistoryEventId
import com.welnemex.android.ach.model.HistoricalAchBatch
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.common.ui.setOnSingleClickListener

class HistoricalAchBatchPagingAdapter(val clickListener: (HistoricalAchBatch) -> Unit) : PagingDataAdapter<HistoricalAchBatchDisplayModel, HistoricalAchBatchPagingAdapter.HistoricalAchBatchViewHolder>
  (HistoricalAchBatchDisplayModelDiff) {
  inner class HistoricalAchBatchViewHolder(private val binding: RowHistoricalAchBatchBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Each branch sets the listener and the background explicitly because view holders are
     * recycled. A row that skipped a branch would keep the previous item's click handler or
     * highlight.
     */
    fun bind(item: HistoricalAchBatchDisplayModel) {
      binding.root.setElevatedSection(item.elevatedSection)
      binding.divider.visibility = when (item.showDivider) {
        true -> View.VISIBLE
        false -> View.GONE
      }

      binding.batchName.text = item.name
      binding.batchSubtext.text = item.subText
      binding.batchAmount.text = item.amount
      binding.batchType.text = item.type

      if (viewHistoryDetailsEnabled) {
        binding.rowContent.setOnSingleClickListener {
          clickListener(item.batch)
        }
      } else {
        binding.rowContent.setOnClickListener(null)
      }
      // Rows are clickable only while details viewing is on.
      binding.rowContent.isClickable = viewHistoryDetailsEnabled

      // The selection highlight takes priority over the clickable background. Background resource
      // 0 clears the background.
      if (item.id == selectedBatchId) {
        binding.rowContent.setBackgroundColor(binding.rowContent.context.getColorIntFromAttr(R.attr.link_button_focused_color))
      } else if (viewHistoryDetailsEnabled) {
        binding.rowContent.setBackgroundResource(R.drawable.flat_button_background)
      } else {
        binding.rowContent.setBackgroundResource(0)
      }
    }
  }

  /**
   * Delegated to DataSetChangedValue, starting false; bind reads it for every row.
   */
  var viewHistoryDetailsEnabled: Boolean by DataSetChangedValue(false)

  /**
   * Null means no row gets the selection highlight.
   */
  var selectedBatchId: AchBatchHistoryEventId? by DataSetChangedValue(null)

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoricalAchBatchViewHolder {
    val binding = RowHistoricalAchBatchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return HistoricalAchBatchViewHolder(binding)
  }

  override fun onBindViewHolder(holder: HistoricalAchBatchViewHolder, position: Int) {
    // Paging can return null for a position that has not loaded yet, and that row is then left
    // unbound.
    val item = getItem(position) ?: return
    holder.bind(item)
  }

  fun selectFirstItem() {
    // Passes the first loaded batch to clickListener as if it were tapped, and does nothing if
    // position 0 gives null.
    getItem(0)?.let { clickListener(it.batch) }
  }

  companion object HistoricalAchBatchDisplayModelDiff : DiffUtil.ItemCallback<HistoricalAchBatchDisplayModel>() {
    override fun areItemsTheSame(
      oldItem: HistoricalAchBatchDisplayModel,
      newItem: HistoricalAchBatchDisplayModel
    ): Boolean = oldItem.id == newItem.id

    /**
     * Uses data class equality over every field, including elevatedSection and showDivider. A row
     * whose first or last status changes is therefore rebound even when its batch is unchanged.
     */
    override fun areContentsTheSame(
      oldItem: HistoricalAchBatchDisplayModel,
      newItem: HistoricalAchBatchDisplayModel
    ): Boolean = oldItem == newItem
  }
}
