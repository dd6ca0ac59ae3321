/*
 * One row of the channel list: its channel type plus a setting held in a var.
 */
package com.welnemex.android.alertconfig.useralerts

import com.welnemex.android.alertconfig.model.AlertChannelSetting

data class AlertConfigChannelViewState(
    val alertConfigChannelType: AlertConfigChannelType,
    val id: String?,
    var alertChannelSetting: AlertChannelSetting
)
