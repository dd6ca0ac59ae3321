/*
 * Renders one reward requirement as a recycler row: the data class holds the icon resource, name,
 * met flag and optional label, and bind copies them into the inflated
 * ViewAccountRewardsRequirementBinding. The met flag picks the colours, and every bind call sets
 * all tints and the check mark's visibility again.
 */
package com.welnemex.android.account.presentation.rewards

import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import com.welnemex.android.account.R
import com.welnemex.android.account.databinding.ViewAccountRewardsRequirementBinding
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.getColorIntFromAttr

data class AccountRewardsRequirementModel(
  @DrawableRes
  private val icon: Int,
  private val name: String,
  private val isMet: Boolean,
  private val label: StringProvider?,
): ViewBindingRecyclerModel<ViewAccountRewardsRequirementBinding>(
  { inflater, parent, attachToParent ->
    ViewAccountRewardsRequirementBinding.inflate(inflater, parent, attachToParent)
  },
) {
  override fun bind(holder: ViewBindingRecyclerHolder<ViewAccountRewardsRequirementBinding>) {
    super.bind(holder)

    holder.views.icon.setImageResource(icon)
    holder.views.name.setText(name)
    // A null label gives setText(null), which clears any text the reused row still showed.
    holder.views.label.setText(label?.provideString(holder.context))

    // Both branches set the same four properties, so a recycled row never keeps the look of a row
    // bound earlier; met rows dim the icon and name to the secondary colour and use the completed
    // colour for the label.
    if (isMet) {
      holder.views.icon
        .setImageColor(holder.context.getColorIntFromAttr(R.attr.body_text_secondary_color))
      holder.views.name
        .setTextColor(holder.context.getColorIntFromAttr(R.attr.body_text_secondary_color))
      holder.views.checkMark.isVisible = true
      holder.views.label
        .setTextColor(holder.context.getColorIntFromAttr(R.attr.body_text_completed_color))
    } else {
      holder.views.icon
        .setImageColor(holder.context.getColorIntFromAttr(R.attr.body_text_primary_color))
      holder.views.name
        .setTextColor(holder.context.getColorIntFromAttr(R.attr.body_text_primary_color))
      holder.views.checkMark.isVisible = false
      holder.views.label
        .setTextColor(holder.context.getColorIntFromAttr(R.attr.body_text_primary_color))
    }
  }
}
