/*
 * Reports whether any of an alert's email, SMS or push channels is enabled or overridable.
 */
package com.welnemex.android.alertconfig.model

fun Alert.isActive(): Boolean =
    with(alertType.channelSettings) {
        email.enabled || sms.enabled || push.enabled
    }

val Alert.isOverridable: Boolean
    get() = with(alertType.channelSettings) {
        email.overridable || sms.overridable || push.overridable
    }
