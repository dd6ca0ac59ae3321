/*
 * Binds a fixed category row that reuses the alert-category item layout but takes its name and
 * icon from resources rather than from an AlertCategory.
 */
package com.welnemex.android.alertconfig.presentation

import androidx.core.view.isGone
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.ViewAlertConfigAccountAlertCategoriesItemBinding
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener

data class LegacyAlertCategoryModel(
    private val onClick: () -> Unit
) : ViewBindingRecyclerModel<ViewAlertConfigAccountAlertCategoriesItemBinding>(ViewAlertConfigAccountAlertCategoriesItemBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<ViewAlertConfigAccountAlertCategoriesItemBinding>) {
        super.bind(holder)
        holder.views.apply {
            categoryName.setText(R.string.balance_and_transactions_amounts)
            categoryIcon.setImageResource(R.drawable.icon_circle_dollar_24)
            // This row has no count to show, so the label is always hidden, and a click calls
            // onClick with no argument.
            activeAlertCount.isGone = true
            root.setOnNavigationClickListener { onClick() }
        }

    }
}
