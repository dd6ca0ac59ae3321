/*
 * Binds one alert row: the alert's name, a click that passes the alert to onClick, and two labels
 * derived from the alert's active-channel text.
 */
package com.welnemex.android.alertconfig.presentation

import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.databinding.ViewAlertConfigAccountAlertsItemBinding
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.common.ui.ViewBindingRecyclerHolder
import com.welnemex.android.common.ui.ViewBindingRecyclerModel
import com.welnemex.android.common.ui.setOnNavigationClickListener

data class AlertModel(
    val alert: Alert,
    val accountId: String,
    val onClick: (Alert) -> Unit
) : ViewBindingRecyclerModel<ViewAlertConfigAccountAlertsItemBinding>(ViewAlertConfigAccountAlertsItemBinding::inflate) {

    override fun bind(holder: ViewBindingRecyclerHolder<ViewAlertConfigAccountAlertsItemBinding>) {
        super.bind(holder)
        holder.views.apply {
            alertName.setText(alert.name)
            root.setOnNavigationClickListener { onClick(alert) }
            val activeTag = holder.context.getText(R.string.active)
            val activeChannels = alert.getActiveAlertChannelText(holder.context)
            // The channel text from Alert is inserted into the R.string.alert_by format; both this
            // label and the active tag show only when that text is non-blank, so an alert with no
            // active channels shows just its name.
            activeChannelsText.text = holder.context.getString(R.string.alert_by, activeChannels)
            activeChannelsText.isVisible = alert.getActiveAlertChannelText(holder.context).isNotBlank()
            activeAlertText.text = activeTag
            activeAlertText.isGone = activeChannels.isBlank()
        }
    }

}
