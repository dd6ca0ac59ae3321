/*
 * Renders one navigation drawer row from an immutable item description. `bindView` looks up the
 * row's child views once per holder, `bind` then writes the icon, name, count, selection state,
 * chevron and click handler into them, and `unbind` removes the click listener. `ListItemHolder`
 * is the state shared between these calls, and its `lateinit` fields must be filled by `bindView`
 * before `bind` reads them.
 */
package com.welnemex.grip.navigation.drawer

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.recyclerview.RecyclerHolder
import com.welnemex.android.common.ui.recyclerview.RecyclerModel
import com.welnemex.android.common.ui.setOnSingleClickListener
import com.welnemex.android.common.ui.widget.CheckableLinearLayout
import com.welnemex.grip.R

/**
 * As a data class, equals and hashCode cover every constructor field, including the
 * `clickListener` lambda, which is compared by reference.
 */
data class NavigationDrawerListItemEpoxyModel(
    // The drawable res id of the icon
    private val icon: Int?,
    // The name of the navigation item
    private val name: StringProvider,
    // Shown as a count on the item row when greater than zero
    private val indicatorCount: Int,
    private val selected: Boolean,
    private val expanded: Boolean? = null,
    private val clickListener: () -> Unit
) : RecyclerModel<NavigationDrawerListItemEpoxyModel.ListItemHolder>() {

    override fun getDefaultLayout(): Int = R.layout.navigation_drawer_row

    override fun createNewHolder(): ListItemHolder = ListItemHolder()

    override fun bind(holder: ListItemHolder) {
        super.bind(holder)

        // isInvisible keeps the icon's layout space when there is no icon, rather than removing it
        // as isVisible would.
        holder.icon.isInvisible = icon == null
        icon?.let { holder.icon.setImageResource(it) }
        holder.name.text = name.provideString(holder.name.context)
        // Selected rows use the medium-weight family and all other rows use the regular one.
        holder.name.typeface = Typeface.create(familyName(selected), Typeface.NORMAL)

        val countIndicator = holder.countIndicator

        // A count of 3 shows "3", while zero or any negative count hides the indicator.
        if (indicatorCount > 0) {
            countIndicator.text = indicatorCount.toString()
            countIndicator.isVisible = true
        } else {
            countIndicator.isVisible = false
        }

        holder.selectedIndicator.isInvisible = !selected
        // The checked state of the checkable root view tracks `selected`, the same flag that
        // drives the selection bar and the typeface.
        holder.itemView.isChecked = selected

        // A null `expanded` hides the chevron. true points it up at 180 degrees, and false leaves
        // it at 0.
        holder.chevron.isVisible = expanded != null
        holder.chevron.rotation = if (expanded == true) 180f else 0f

        holder.itemView.setOnSingleClickListener {
            clickListener()
        }
    }

    override fun unbind(holder: ListItemHolder) {
        super.unbind(holder)
        // The listener is cleared so that a recycled row view no longer calls this model's
        // `clickListener`.
        holder.itemView.setOnClickListener(null)
    }

    private fun familyName(selected: Boolean): String {
        return if (selected) "sans-serif-medium" else "sans-serif"
    }

    class ListItemHolder : RecyclerHolder() {
        lateinit var itemView: CheckableLinearLayout
        lateinit var icon: ImageView
        lateinit var name: TextView
        lateinit var countIndicator: TextView
        lateinit var selectedIndicator: View
        lateinit var chevron: ImageView

        override fun bindView(itemView: View) {
            // The row's root view must be a CheckableLinearLayout, or this cast throws
            // ClassCastException.
            this.itemView = itemView as CheckableLinearLayout
            icon = itemView.findViewById(R.id.icon)
            name = itemView.findViewById(R.id.name)
            countIndicator = itemView.findViewById(R.id.count_indicator)
            selectedIndicator = itemView.findViewById(R.id.selected_indicator)
            chevron = itemView.findViewById(R.id.chevron)
        }
    }
}
