/*
 * Binds one alert category row in a recycler list: the category's name, an icon looked up through
 * the IconResolver from the category's icon value, and an active-alert count, with row clicks
 * forwarded to onClick along with the category.
 */
package com.welnemex.android.alertconfig.presentation

import android.view.View.GONE
import android.view.View.VISIBLE
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.ViewAlertConfigAccountAlertCategoriesItemBinding
import com.welnemex.android.alertconfig.model.AlertCategory
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.icons.IconResolver
import com.welnemex.android.common.ui.setOnNavigationClickListener

data class AlertCategoryModel(
    private val category: AlertCategory,
    private val activeAlertCount: Int,
    private val iconResolver: IconResolver,
    private val accountId: String,
    private val onClick: (AlertCategory) -> Unit
) : ViewBindingRecyclerModel<ViewAlertConfigAccountAlertCategoriesItemBinding>(ViewAlertConfigAccountAlertCategoriesItemBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<ViewAlertConfigAccountAlertCategoriesItemBinding>) {
        super.bind(holder)
        holder.views.apply {
            categoryName.setText(category.name)
            categoryIcon.setImageResource(iconResolver.getDrawableResource(category.icon))
            // Inside apply, the binding's activeAlertCount view shadows the Int property, so the
            // qualified reference is needed to read the count; a count of 0 hides the label, while
            // 3 shows it.
            activeAlertCount.visibility = if (this@AlertCategoryModel.activeAlertCount > 0) VISIBLE else GONE
            activeAlertCount.text = holder.context.getString(R.string.count_active, this@AlertCategoryModel.activeAlertCount)

            // The handler captures this model's category, so a recycled row reports the category
            // it was last bound to.
            root.setOnNavigationClickListener { onClick(category) }
        }

    }
}
