/*
 * Binds one section header row in the filter options list: its title, its select-all button text,
 * its click action and whether the button shows.
 */
package com.welnemex.android.transaction.presentation.search

import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.transaction.databinding.RowFilterOptionsHeaderBinding

data class FilterOptionsHeaderModel(
    @StringRes val text: Int,
    @StringRes val selectAllButtonText: Int,
    val showSelectAll: Boolean,
    val selectAllClickListener: () -> Unit
) : ViewBindingRecyclerModel<RowFilterOptionsHeaderBinding>(RowFilterOptionsHeaderBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterOptionsHeaderBinding>) {
        super.bind(holder)
        holder.views.title.setText(text)
        holder.views.selectAll.setOnClickListener { selectAllClickListener() }
        // isInvisible hides the button but keeps its space in the layout, so the header keeps its
        // height whether the button is shown or not.
        holder.views.selectAll.isInvisible = !showSelectAll
        holder.views.selectAll.setText(selectAllButtonText)
    }
}
