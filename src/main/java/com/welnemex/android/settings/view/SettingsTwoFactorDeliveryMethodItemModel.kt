/*
 * Renders one two-factor delivery method as a recycler row. bind copies the fields of a
 * RenderableDeliveryMethod into the generated view binding and wires a row click that passes the
 * item's deliveryMethod pair to clickListener. As a data class, its equality covers both the item
 * and the listener lambda.
 */
package com.welnemex.android.settings.view

import android.view.View
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.multiauth.twofactor.model.DeliveryMethod
import com.welnemex.android.multiauth.twofactor.model.TwoFactorEnrolledMethod
import com.welnemex.android.settings.databinding.SettingsTwoFactorDeliveryMethodItemBinding
import com.welnemex.android.settings.presentation.security.RenderableDeliveryMethod

data class SettingsTwoFactorDeliveryMethodItemModel(
    val item: RenderableDeliveryMethod,
    val clickListener: (Pair<DeliveryMethod, TwoFactorEnrolledMethod?>) -> Unit
) : ViewBindingRecyclerModel<SettingsTwoFactorDeliveryMethodItemBinding>(
    SettingsTwoFactorDeliveryMethodItemBinding::inflate
) {
    override fun bind(holder: ViewBindingRecyclerHolder<SettingsTwoFactorDeliveryMethodItemBinding>) {
        super.bind(holder)
        with(holder.views) {
            // Taken from the title view so the provider-based texts can be resolved to strings.
            val context = title.context
            icon.isChecked = item.isSelected
            title.setText(item.title)
            description.text = item.description.provideString(context)
            // Both branches set visibility explicitly because recycled holders may still carry the
            // previous row's state. GONE also removes the view's space from the layout.
            if (item.disclosure != null) {
                disclosure.visibility = View.VISIBLE
                disclosure.text = item.disclosure.provideString(context)
            } else {
                disclosure.visibility = View.GONE
            }
            divider.visibility = if (item.showDivider) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so a reused row reports the item it
            // currently shows.
            root.setOnClickListener {
                clickListener(item.deliveryMethod)
            }
        }
    }
}
