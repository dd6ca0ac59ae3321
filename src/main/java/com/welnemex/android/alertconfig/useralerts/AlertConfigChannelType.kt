/*
 * Lists the three delivery channels an alert can be sent through.
 */
package com.welnemex.android.alertconfig.useralerts

enum class AlertConfigChannelType {
    EMAIL,
    SMS,
    PUSH
}
