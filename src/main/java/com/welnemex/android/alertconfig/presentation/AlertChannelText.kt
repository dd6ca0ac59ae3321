package com.welnemex.android.alertconfig.presentation

import android.content.Context
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.useralerts.AlertConfigChannelType
import com.welnemex.android.alertconfig.useralerts.alertConfigChannelLabel

/**
 * The labels of the enabled channels, in the order email, SMS, push, joined by commas; blank when
 * none is enabled.
 */
fun Alert.getActiveAlertChannelText(context: Context): String =
    with(alertType.channelSettings) {
        listOf(
            AlertConfigChannelType.EMAIL to email,
            AlertConfigChannelType.SMS to sms,
            AlertConfigChannelType.PUSH to push,
        )
            .filter { (_, setting) -> setting.enabled }
            .joinToString(", ") { (type, _) -> context.getString(alertConfigChannelLabel.getValue(type)) }
    }
