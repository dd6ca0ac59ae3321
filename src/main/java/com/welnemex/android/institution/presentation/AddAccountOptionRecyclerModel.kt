/*
 * Binds one add-account option row. It sets the icon, title and subtitle from the item and reports
 * taps with the item's type instead of the whole item.
 */
package com.welnemex.android.institution.presentation

import arrow.core.Either
import com.welnemex.android.common.ui.getDrawableFromAttr
import com.welnemex.android.common.ui.setText
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.institution.databinding.AddAccountOptionItemBinding

data class AddAccountOptionRecyclerModel(
    private val item: RenderableAddAccountItem,
    private val clickListener: (RenderableAddAccountItemType) -> Unit,
) : ViewBindingRecyclerModel<AddAccountOptionItemBinding>(
    inflate = AddAccountOptionItemBinding::inflate
) {

    override fun bind(holder: ViewBindingRecyclerHolder<AddAccountOptionItemBinding>) {
        super.bind(holder)
        holder.views.run {
            // The root view's context is needed to resolve the theme attribute in the Right branch
            // below.
            val context = root.context
            // Left holds a drawable resource, Right a theme attribute resolving to a drawable
            when (val icon = item.icon) {
                is Either.Left -> this.icon.setImageResource(icon.value)
                is Either.Right -> this.icon.setImageDrawable(
                    context.getDrawableFromAttr(icon.value)
                )
            }
            title.setText(item.title)
            subtext.setText(item.subtitle)
            // The listener is set on every bind, which replaces any earlier listener on a recycled
            // row, so a tap reports this model's type.
            root.setOnClickListener {
                clickListener(item.type)
            }
        }
    }
}
