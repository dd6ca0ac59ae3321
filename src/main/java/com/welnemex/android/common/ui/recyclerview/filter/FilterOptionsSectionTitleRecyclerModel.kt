/*
 * Renders a filter section header with a title and one toggle button for the section.
 * allItemsSelected decides both the button's label and which of the two callbacks a click runs, so
 * the label always matches the action.
 */
package com.welnemex.android.common.ui.recyclerview.filter

import com.welnemex.android.common.ui.R
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.databinding.RowFilterOptionsSectionTitleBinding
import com.welnemex.android.common.ui.setText

data class FilterOptionsSectionTitleRecyclerModel(
    val text: StringProvider,
    val allItemsSelected: Boolean,
    val onSelectAllItemsClickListener: () -> Unit,
    val onDeselectAllItemsClickListener: () -> Unit,
) : ViewBindingRecyclerModel<RowFilterOptionsSectionTitleBinding>(
    RowFilterOptionsSectionTitleBinding::inflate,
) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterOptionsSectionTitleBinding>) {
        super.bind(holder)

        holder.views.title.setText(text)

        // For example, allItemsSelected true shows the deselect-all label, and a click then calls
        // onDeselectAllItemsClickListener.
        holder.views.selectAll.setText(
            if (allItemsSelected) R.string.deselect_all else R.string.select_all,
        )

        // The flag is read from this model, so the label and action only flip once a new model is
        // bound.
        holder.views.selectAll.setOnClickListener {
            if (allItemsSelected) {
                onDeselectAllItemsClickListener()
            } else {
                onSelectAllItemsClickListener()
            }
        }
    }
}
