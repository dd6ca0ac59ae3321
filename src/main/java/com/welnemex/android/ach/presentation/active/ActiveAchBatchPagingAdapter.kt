/*
 * Shows pages of active ACH batch rows in a RecyclerView, binding each ActiveAchBatchDisplayModel
 * to a row layout. Two adapter-wide settings, whether rows open batch details and which batch is
 * selected, are read during every bind, so they decide clickability and highlight for all rows.
 * Clicks, from a row or from selectFirstItem, hand the underlying batch to clickListener. The
 * companion diff callback matches rows by batch id.
 */
package com.welnemex.android.ach.presentation.active

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.welnemex.android.ach.R
import com.welnemex.android.ach.databinding.RowActiveAchBatchBinding
import com.welnemex.android.ach.model.AchBatchId
import com.welnemex.android.ach.model.ActiveAchBatch
import com.welnemex.android.common.ui.ViewUtil
import com.welnemex.android.common.ui.getColorIntFromAttr
import com.welnemex.android.common.ui.recyclerview.DataSetChangedValue
import com.welnemex.android.common.ui.setOnSingleClickListener

class ActiveAchBatchPagingAdapter(val clickListener: (ActiveAchBatch) -> Unit) : PagingDataAdapter<ActiveAchBatchDisplayModel, ActiveAchBatchPagingAdapter.ActiveAchBatchViewHolder>(ActiveAchBatchDisplayModelDiff) {
    var viewBatchDetailsEnabled: Boolean by DataSetChangedValue(false)
    var selectedBatchId: AchBatchId? by DataSetChangedValue(null)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveAchBatchViewHolder {
        val binding = RowActiveAchBatchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ActiveAchBatchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ActiveAchBatchViewHolder, position: Int) {
        // getItem can yield null for a placeholder not yet loaded; such rows are left unbound.
        getItem(position)?.let(holder::bind)
    }

    fun selectFirstItem() {
        // Does nothing when no item is present at position 0, so the listener is never called
        // without a batch.
        val activeAchBatch = getItem(0) ?: return
        clickListener(activeAchBatch.batch)
    }

    inner class ActiveAchBatchViewHolder(private val binding: RowActiveAchBatchBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ActiveAchBatchDisplayModel) = with(binding) {
            root.setElevatedSection(item.elevatedSection)
            divider.isVisible = item.showDivider
            batchCompanyName.text = item.companyName
            batchName.text = item.name
            batchAmount.text = item.amount
            batchType.text = item.type
            // Rows are recycled, so each branch sets the listener explicitly; clearing it here
            // stops a row from staying clickable after an earlier bind.
            if (viewBatchDetailsEnabled) {
                rowContent.setOnSingleClickListener {
                    clickListener(item.batch)
                }
            } else {
                rowContent.setOnClickListener(null)
            }
            rowContent.isClickable = viewBatchDetailsEnabled
            // The selection highlight takes priority over the flat button background; with details
            // disabled, resource 0 removes any background left from an earlier bind.
            if (item.id == selectedBatchId) {
                rowContent.setBackgroundColor(rowContent.context.getColorIntFromAttr(R.attr.link_button_focused_color))
            } else if (viewBatchDetailsEnabled) {
                rowContent.setBackgroundResource(R.drawable.flat_button_background)
            } else {
                rowContent.setBackgroundResource(0)
            }
            batchStatusChip.setText(item.status)
            batchStatusChip.setTextColor(batchStatusChip.context.getColorIntFromAttr(item.statusTextColor))
            // A null chip drawable maps to resource 0, which clears the chip background.
            batchStatusChip.setBackgroundResource(item.statusChipBackground ?: 0)
            if (item.statusChipBackground != null) {
                // Fades the chip drawable to 20 percent opacity: 0.2 * 255 = 51.0, which toInt
                // makes 51.
                batchStatusChip.background.alpha = (0.2 * 255).toInt()
            }
            // The 8dp horizontal padding is only added around a drawn chip; the 2dp bottom padding
            // applies either way, and there is no top padding.
            val horizontalPadding = if (item.statusChipBackground == null) {
                0
            } else {
                ViewUtil.dipToPixels(batchStatusChip.context, 8f).toInt()
            }
            val verticalPadding = ViewUtil.dipToPixels(batchStatusChip.context, 2f).toInt()
            batchStatusChip.setPadding(
                horizontalPadding,
                0,
                horizontalPadding,
                verticalPadding
            )
        }
    }

    companion object ActiveAchBatchDisplayModelDiff : DiffUtil.ItemCallback<ActiveAchBatchDisplayModel>() {
        /**
         * Rows are the same item when their batch ids match. Contents are compared with data class
         * equality over every property, so any changed field rebinds the row.
         */
        override fun areItemsTheSame(oldItem: ActiveAchBatchDisplayModel, newItem: ActiveAchBatchDisplayModel) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ActiveAchBatchDisplayModel, newItem: ActiveAchBatchDisplayModel) = oldItem == newItem
    }
}
