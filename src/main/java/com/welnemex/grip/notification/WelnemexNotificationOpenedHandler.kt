/*
 * Handles a tap on a OneSignal push. It logs the push type read from the push's additional data,
 * then starts the app's launch activity in a new task, adding each data key as a string extra.
 */
package com.welnemex.grip.notification

import android.app.Application
import android.content.Intent
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.welnemex.android.utils.Logs

/**
 * Opening a push brings the app up on its launcher screen, with the push's data as extras.
 */
class WelnemexNotificationOpenedHandler(
    private val application: Application,
) : OneSignal.OSNotificationOpenedHandler {
    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        val notificationData = result?.notification?.additionalData
        Logs.logMessage("Push notification Opened: %s".format(OneSignalPushNotificationUtil.getNotificationType(notificationData)))
        // If the package has no launch intent, nothing opens, but the push has already been
        // logged.
        val intent = application.packageManager.getLaunchIntentForPackage(application.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // Values go through optString, so nested JSON arrives as its text form. Null data adds no
        // extras.
        notificationData?.keys()?.forEach { key -> intent.putExtra(key, notificationData.optString(key)) }
        application.startActivity(intent)
    }
}
