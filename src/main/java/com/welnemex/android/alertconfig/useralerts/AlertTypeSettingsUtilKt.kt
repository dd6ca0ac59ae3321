/*
 * Maps each channel to its label resource and builds one alert's channel rows in email, SMS, push
 * order, keeping a channel only when its setting is overridable or enabled.
 */
@file:JvmName("AlertTypeSettingsUtilKt")

package com.welnemex.android.alertconfig.useralerts

import com.welnemex.android.alertconfig.R
import com.welnemex.android.alertconfig.model.Alert
import com.welnemex.android.alertconfig.model.ContactInfo
import com.welnemex.android.utils.StringUtil

val alertConfigChannelLabel = mapOf(
    AlertConfigChannelType.EMAIL to R.string.email,
    AlertConfigChannelType.SMS to R.string.sms,
    AlertConfigChannelType.PUSH to R.string.in_app_message
)

fun configureChannelList(alert: Alert, contactInfo: ContactInfo): ArrayList<AlertConfigChannelViewState> {
    val channelsList = ArrayList<AlertConfigChannelViewState>()
    val channelSettings = alert.alertType.channelSettings

    // A channel that is neither overridable nor enabled gets no row; for example, email with
    // enabled false and overridable false is left out.
    if (channelSettings.email.overridable || channelSettings.email.enabled) {
        channelsList.add(AlertConfigChannelViewState(AlertConfigChannelType.EMAIL, contactInfo.email, channelSettings.email))
    }

    if (channelSettings.sms.overridable || channelSettings.sms.enabled) {
        // The phone number is formatted only when present, and a null number stays null.
        channelsList.add(AlertConfigChannelViewState(AlertConfigChannelType.SMS,
            contactInfo.phoneNumber?.let { StringUtil.formatUSPhoneNumber(it) },
            channelSettings.sms))
    }

    if (channelSettings.push.overridable || channelSettings.push.enabled) {
        // Push rows carry null in place of contact text.
        channelsList.add(AlertConfigChannelViewState(AlertConfigChannelType.PUSH, null,
            channelSettings.push))
    }
    return channelsList
}
