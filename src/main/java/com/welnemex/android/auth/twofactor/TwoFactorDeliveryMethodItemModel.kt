/*
 * Renders one delivery-method row in a recycler list from a RenderableDeliveryMethod and passes
 * taps back to the caller.
 */
package com.welnemex.android.auth.twofactor

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.welnemex.android.auth.databinding.TwoFactorDeliveryMethodItemModelBinding
import com.welnemex.android.auth.twofactor.presentation.RenderableDeliveryMethod
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod

data class TwoFactorDeliveryMethodItemModel(
    val item: RenderableDeliveryMethod,
    val clickListener: (Pair<DeliveryMethod, TwoFactorEnrolledMethod?>) -> Unit
) : ViewBindingRecyclerModel<TwoFactorDeliveryMethodItemModelBinding>(TwoFactorDeliveryMethodItemModelBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<TwoFactorDeliveryMethodItemModelBinding>) {
        super.bind(holder)
        holder.views.run {
            val context = title.context
            icon.isChecked = item.isSelected

            title.setText(item.title)
            description.text = item.description.provideString(context)

            // Both branches set the disclosure's visibility, so a rebind never keeps the
            // visibility or text from an earlier item.
            item.disclosure?.let {
                disclosure.isVisible = true
                disclosure.text = it.provideString(context)
            } ?: run { disclosure.isGone = true }

            divider.isVisible = item.showDivider

            root.setOnClickListener {
                // The callback gets the item's deliveryMethod pair of method and optional enrolled
                // method, not the whole item.
                clickListener.invoke(item.deliveryMethod)
            }
        }
    }
}
