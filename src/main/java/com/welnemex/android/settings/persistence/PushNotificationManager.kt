package com.welnemex.android.settings.persistence

/** Whether this device shows the user's push notifications, and turning them on or off. */
interface PushNotificationManager {
    val isUserNotificationsEnabled: Boolean

    fun setUserNotificationsEnabled(userNotificationsEnabled: Boolean)
}
