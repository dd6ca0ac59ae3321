/*
 * Defines a generic checkbox row for a filter list. A tap anywhere on the row passes data to
 * clickListener. On each bind, the checkbox state is set only from isChecked. The tap itself does
 * not change isChecked, so a changed state shows only when a new model is bound.
 */
package com.welnemex.android.organization.presentation

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.organization.databinding.RowFilterCheckboxBinding

internal data class FilterCheckboxModel<T>(
    val data: T,
    val clickListener: (T) -> Unit,
    val isChecked: Boolean,
    @StringRes val text: Int
) : ViewBindingRecyclerModel<RowFilterCheckboxBinding>(RowFilterCheckboxBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterCheckboxBinding>) {
        super.bind(holder)
        holder.views.root.setOnSingleClickListener {
            clickListener(data)
        }
        holder.views.name.setText(text)
        holder.views.checkbox.isChecked = isChecked
    }
}
