/*
 * Binds one account checkbox of the search filter sheet from an immutable model. The box shows the
 * name and the selected flag, and a click only reports the id, so changing the check needs a new
 * model from the caller.
 */
package com.welnemex.android.transaction.presentation.search

import com.welnemex.android.account.model.AccountId
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.databinding.RowFilterOptionsCheckboxBinding
import com.welnemex.android.common.ui.setOnSingleClickListener

/** One account of the filter sheet, checked while the search covers it; a click toggles it. */
data class FilterOptionsAccountModel(
    val id: AccountId,
    val name: String,
    val selected: Boolean,
    val listener: (AccountId) -> Unit,
) : ViewBindingRecyclerModel<RowFilterOptionsCheckboxBinding>(RowFilterOptionsCheckboxBinding::inflate) {
    /**
     * Text, check state and listener are all set on every bind, so a recycled row keeps nothing of
     * the account it showed before.
     */
    override fun bind(holder: ViewBindingRecyclerHolder<RowFilterOptionsCheckboxBinding>) {
        super.bind(holder)
        holder.views.checkbox.text = name
        holder.views.checkbox.isChecked = selected
        holder.views.checkbox.setOnSingleClickListener { listener(id) }
    }
}
