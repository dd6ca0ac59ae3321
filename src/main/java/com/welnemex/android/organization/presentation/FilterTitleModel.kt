/*
 * Defines a filter list row that only shows a title. The text field is a string resource id, which
 * bind sets on the title view every time the row is bound.
 */
package com.welnemex.android.organization.presentation

import androidx.annotation.StringRes
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.organization.databinding.RowFilterTitleBinding

internal data class FilterTitleModel(
    @StringRes val text: Int
) : ViewBindingRecyclerModel<RowFilterTitleBinding>(RowFilterTitleBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterTitleBinding>) {
        super.bind(holder)
        holder.views.title.setText(text)
    }
}
