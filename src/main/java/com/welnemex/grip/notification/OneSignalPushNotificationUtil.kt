package com.welnemex.grip.notification

import org.json.JSONObject

object OneSignalPushNotificationUtil {
    data class NotificationChannelId(val value: String)

    /** The channel every push is posted on. */
    val ID_DEFAULT_NOTIFICATION_CHANNEL = NotificationChannelId("default")

    private const val KEY_NOTIFICATION_TYPE = "notificationType"

    /** The kind of push (for example "Conversation") its data names, or null when it names none. */
    fun getNotificationType(notificationData: JSONObject?): String? =
        notificationData?.optString(KEY_NOTIFICATION_TYPE)?.takeIf { it.isNotEmpty() }
}
