/*
 * Data types of the alert configuration screens. An Alert joins a serializable AlertType with the
 * name, description and category id it is shown under. The AlertType holds the id plus enabled and
 * overridable flags for each of email, SMS and push. In ContactInfo, the email and the phone may
 * each be null.
 */
package com.welnemex.android.alertconfig.model

import kotlinx.serialization.Serializable

/**
 * An alert type the server offers, with the display definition it is shown under.
 */
data class Alert(
    val name: String,
    val description: String,
    val alertType: AlertType,
    val displayCategory: String,
)

@Serializable
data class AlertType(
    val id: String,
    val channelSettings: AlertChannelSettings,
)

@Serializable
data class AlertChannelSettings(
    val email: AlertChannelSetting,
    val sms: AlertChannelSetting,
    val push: AlertChannelSetting,
)

@Serializable
data class AlertChannelSetting(
    val enabled: Boolean,
    val overridable: Boolean,
)

@Serializable
data class AlertCategory(
    val id: String,
    val name: String,
    val icon: String,
)

data class ContactInfo(
    val email: String?,
    val phoneNumber: String?,
)
