/*
 * Handles each OneSignal push as it arrives: it reads the type and extra data, adds a small icon
 * and the default channel to a mutable copy, and hands that copy back to OneSignal. If the push
 * names the active user, has the type "Conversation" and no passcode check is pending, it also
 * starts a background fetch of remote conversations.
 */
package com.welnemex.grip.notification

import android.content.Context
import arrow.core.None
import arrow.core.Some
import com.welnemex.android.utils.Logs
import com.welnemex.grip.GripApplication
import com.welnemex.grip.R
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal

class WelnemexRemoteNotificationReceivedHandler : OneSignal.OSRemoteNotificationReceivedHandler {
    override fun remoteNotificationReceived(context: Context?, notificationReceivedEvent: OSNotificationReceivedEvent?) {

        // Get notification data
        val notification = notificationReceivedEvent?.notification
        val notificationData = notification?.additionalData
        val mutableNotification = notification?.mutableCopy()
        val notificationType = OneSignalPushNotificationUtil.getNotificationType(notificationData)

        Logs.logMessage("Push notification" + " Received: %s".format(notificationType))

        // Update the notification to add an icon and the default channel to the notification
        mutableNotification?.setExtender { builder ->
            builder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
            builder.setChannelId(OneSignalPushNotificationUtil.ID_DEFAULT_NOTIFICATION_CHANNEL.value)
        }

        // Do other business logic
        val pushNotificationForUserId = notificationData?.optString("userId", null)
        val application = context as GripApplication
        val userManager = application.userManager()
        val notificationReceivedForConversation = notificationType == "Conversation"
        val isPasscodeNotRequired = !application.requireUserComponent().passcodeManager.shouldCheckForPasscode()

        // True only when there is an active user, that user has a userId, and it equals the push's
        // userId.
        val active = when (val user = userManager.activeUser) {
            is Some -> when (val userId = user.value.userId) {
                is Some -> userId.value == pushNotificationForUserId
                None -> false
            }
            None -> false
        }

        if (active && notificationReceivedForConversation && isPasscodeNotRequired) {
            val getConversationsUseCase = application.requireUserComponent().getRemoteConversationsUseCase
            application.requireUserComponent().taskManager.launchRegisteredBackgroundTask {
                getConversationsUseCase.run()
            }
        }

        // Completing with the copy hands back the notification with the icon and channel extender
        // attached, so the extender has to be set before this call.
        notificationReceivedEvent?.complete(mutableNotification)
    }
}
