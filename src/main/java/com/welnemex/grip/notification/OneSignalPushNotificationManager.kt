/*
 * Sets up OneSignal push for the app and exposes the device's push registration id and
 * subscription state. Two flags persisted in SharedPreferences, plus one in-memory flag shared by
 * all instances, decide which setup steps run. The constructor migrates those flags before
 * anything else happens. `init` must then be called with the Application to create the
 * notification channel, configure the OneSignal SDK and, on first setup only, turn push on.
 */
package com.welnemex.grip.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.welnemex.android.device.model.PushRegistrationId
import com.welnemex.android.settings.persistence.PushNotificationManager
import com.welnemex.android.sharedpreferences.framework.BooleanSharedPreferenceProperty
import com.welnemex.android.sharedpreferences.framework.SharedPreferenceManager
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.Logs
import com.welnemex.grip.CurrentEnvironment
import com.welnemex.grip.Environment
import com.onesignal.OSDeviceState
import com.onesignal.OneSignal

class OneSignalPushNotificationManager(
    preferences: SharedPreferences,
    userManager: UserManager
) : SharedPreferenceManager(preferences), PushNotificationManager {

    /**
     * Persisted marker that the constructor's one-time migration of `hasDoneInitialSetup` has
     * already run.
     */
    private var hasDoneInitialNonUserScopedSetup: Boolean
        by BooleanSharedPreferenceProperty("pushNotificationManager.hasDoneInitialNonUserScopedSetup", false)

    /**
     * Persisted; while false, `init` switches push on and then sets it true, so push is
     * force-enabled at most once per install.
     */
    private var hasDoneInitialSetup: Boolean
        by BooleanSharedPreferenceProperty("pushNotificationManager.hasDoneInitialSetup", false)

    init {
        // Runs once per install: if signed-in users already exist, initial setup counts as done,
        // so push is not forced on. Example: an upgrade with one signed-in user sets true; a fresh
        // install with none sets false.
        hasDoneInitialNonUserScopedSetup.let { hasDoneInitialSetupValue ->
            if (!hasDoneInitialSetupValue) {
                hasDoneInitialSetup = userManager.allSignedInUsers.isNotEmpty()
                hasDoneInitialNonUserScopedSetup = true
            }
        }
    }

    /**
     * Null when OneSignal has no device state or no user id yet.
     */
    val pushRegistrationId: PushRegistrationId?
        get() = deviceState?.userId?.let { PushRegistrationId(it) }

    /**
     * False when the device state is unavailable, not only when unsubscribed.
     */
    override val isUserNotificationsEnabled
        get() = deviceState?.isSubscribed == true

    private val deviceState: OSDeviceState?
        get() = OneSignal.getDeviceState()

    override fun setUserNotificationsEnabled(userNotificationsEnabled: Boolean) {
        // OneSignal takes a "disable" flag, so the argument is inverted: passing true re-enables
        // push.
        OneSignal.disablePush(!userNotificationsEnabled)
    }

    private fun createNotificationChannel(context: Context) {
        // If the system service is missing, it logs and returns without creating a channel.
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
            ?: return Logs.logMessage("No available NotificationManager for creating notification channel")
        val notificationChannel = NotificationChannel(
            OneSignalPushNotificationUtil.ID_DEFAULT_NOTIFICATION_CHANNEL.value,
            "Example Bank", NotificationManager.IMPORTANCE_DEFAULT
        )
        // Private visibility shows the notification on a secure lock screen but hides its content.
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        notificationManager.createNotificationChannel(notificationChannel)
    }

    fun init(application: Application) {
        // Notification channels exist only from API 26, so older devices skip this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//API 26+
            createNotificationChannel(application)
        }
        // This guard lives in memory, so SDK setup runs once per process, while the push-enable
        // step below is guarded by a persisted flag.
        if (!hasDoneOneSignalInitialization) {
            // Any other environment keeps the SDK's default log level.
            when (CurrentEnvironment.ENVIRONMENT) {
                Environment.UAT -> OneSignal.setLogLevel(
                    OneSignal.LOG_LEVEL.DEBUG,
                    OneSignal.LOG_LEVEL.NONE
                )
                Environment.PRODUCTION -> OneSignal.setLogLevel(
                    OneSignal.LOG_LEVEL.ERROR,
                    OneSignal.LOG_LEVEL.NONE
                )
                else -> {}
            }

            OneSignal.initWithContext(application)
            OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")
            OneSignal.setNotificationOpenedHandler(WelnemexNotificationOpenedHandler(application))

            // Enable push notifications only once, during initial setup.
            if (!hasDoneInitialSetup) {
                setUserNotificationsEnabled(true)
                hasDoneInitialSetup = true
            }

            hasDoneOneSignalInitialization = true
        }
    }

    companion object {
        /**
         * Companion-level, so it is shared by every instance and resets only when the process
         * restarts.
         */
        private var hasDoneOneSignalInitialization: Boolean = false
    }
}
