/*
 * Draws one channel row with its label, optional contact id, on/off switch or required marker, and
 * reports switch taps upward with the channel type and the new checked state.
 */
package com.welnemex.android.alertconfig.useralerts

import androidx.core.view.isVisible
import com.welnemex.android.alertconfig.databinding.ViewAlertConfigUserAlertTypeSetingsItemBinding
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel

data class UserAlertTypeSettingsModel(
    private val alertChannel: AlertConfigChannelViewState,
    private val onChannelToggleClicked: (AlertConfigChannelType, Boolean) -> Unit
) : ViewBindingRecyclerModel<ViewAlertConfigUserAlertTypeSetingsItemBinding>(ViewAlertConfigUserAlertTypeSetingsItemBinding::inflate) {
    override fun bind(holder: ViewBindingRecyclerHolder<ViewAlertConfigUserAlertTypeSetingsItemBinding>) {
        super.bind(holder)
        // isChecked is read when the click fires, after the switch has flipped, so the callback
        // receives the new value.
        holder.views.channelToggle.setOnClickListener {
            onChannelToggleClicked(alertChannel.alertConfigChannelType, holder.views.channelToggle.isChecked)
        }
        // A channel type with no entry in alertConfigChannelLabel leaves the label empty.
        holder.views.channelLabel.text = alertConfigChannelLabel[alertChannel.alertConfigChannelType]?.let {
            holder.views.channelLabel.context.getString(it)
        }
        holder.views.channelContact.isVisible = !alertChannel.id.isNullOrBlank()
        holder.views.channelContact.text = alertChannel.id
        // A channel shows either its switch or the required marker, never both.
        holder.views.channelToggle.isVisible = alertChannel.alertChannelSetting.overridable
        holder.views.channelToggle.isChecked = alertChannel.alertChannelSetting.enabled
        holder.views.channelRequired.isVisible = !alertChannel.alertChannelSetting.overridable
    }
}
