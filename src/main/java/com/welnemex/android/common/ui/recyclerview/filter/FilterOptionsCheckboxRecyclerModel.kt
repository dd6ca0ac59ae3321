/*
 * Builds a checkbox row for a filter option of any type T. The row is inflated through its view
 * binding, and each bind sets the label and the checked state and sends taps on the row back with
 * the option's data.
 */
package com.welnemex.android.common.ui.recyclerview.filter

import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.databinding.RowFilterOptionsCheckboxBinding
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.setText

data class FilterOptionsCheckboxRecyclerModel<T>(
    val data: T,
    val clickListener: (T) -> Unit,
    val isChecked: Boolean,
    val text: StringProvider,
) :
    ViewBindingRecyclerModel<RowFilterOptionsCheckboxBinding>(
        RowFilterOptionsCheckboxBinding::inflate,
    ) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterOptionsCheckboxBinding>) {
        super.bind(holder)
        // Taps on the root row hand this model's data to clickListener; the model itself never
        // changes isChecked.
        holder.views.root.setOnSingleClickListener { clickListener(data) }
        holder.views.checkbox.setText(text)
        // Always set from the model, so a reused row shows this option's state rather than the
        // previous one's.
        holder.views.checkbox.isChecked = isChecked
    }
}
