/*
 * Binds an alert to one recycler row of the user alert list. A click on the row passes the alert
 * back through the given callback. The channel text from getActiveAlertChannelText decides which
 * parts of the row show.
 */
package com.welnemex.android.alertconfig.useralerts

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.ViewAlertConfigUserAlertsItemBinding
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.presentation.getActiveAlertChannelText
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener

/**
 * One row of the user's alerts: the name, the channels it is sent by and an active tag, both hidden
 * when no channel is on.
 */
data class UserAlertModel(
    val alert: Alert,
    val onClick: (Alert) -> Unit,
) : ViewBindingRecyclerModel<ViewAlertConfigUserAlertsItemBinding>(ViewAlertConfigUserAlertsItemBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<ViewAlertConfigUserAlertsItemBinding>) {
        super.bind(holder)
        holder.views.apply {
            alertName.text = alert.name
            root.setOnNavigationClickListener { onClick(alert) }
            // A blank result means no channel is on; both the channel line and the active tag
            // depend on it.
            val activeChannels = alert.getActiveAlertChannelText(holder.context)
            // Set even when blank and then hidden, so a reused row does not keep the previous
            // alert's text.
            activeChannelsText.text = holder.context.getString(R.string.alert_by, activeChannels)
            activeChannelsText.isVisible = activeChannels.isNotBlank()
            activeAlertText.text = holder.context.getText(R.string.active)
            activeAlertText.isGone = activeChannels.isBlank()
        }
    }
}
