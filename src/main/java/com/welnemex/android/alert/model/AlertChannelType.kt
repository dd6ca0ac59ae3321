/*
 * Channels an alert may use; AvailableAlert holds them as a set.
 */
package com.welnemex.android.alert.model

enum class AlertChannelType {
    SMS,
    PUSH,
    EMAIL,
    NOT_RECOGNIZED_BY_CLIENT,
}
