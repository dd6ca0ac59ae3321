package com.welnemex.grip

import android.app.Application
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.grip.di.UserSessionComponent
import java.util.UUID

/**
 * What the library modules need from the application: its environment, build flags, device and
 * push information, and the per-user session graphs.
 */
abstract class GripLibApplication : Application() {

    abstract val environment: Environment

    abstract val isApplicationTestRun: Boolean

    abstract val deviceProvider: DeviceProvider

    abstract val pushNotificationInfoProvider: PushNotificationInfoProvider

    abstract fun isDebug(): Boolean

    abstract fun getApplicationName(): String

    abstract fun userManager(): UserManager

    abstract fun isUserSessionActive(localUserId: UUID): Boolean

    abstract fun requireUserComponent(localUserId: UUID): UserSessionComponent
}

/**
 * Points the network library at the application's server. The system property `grip.baseUrl`
 * (or the environment variable `GRIP_BASE_URL`) replaces the environment's URL, so a run on this
 * machine can talk to a local server.
 */
fun initialize(apiServiceVariables: ApiServiceVariables, application: GripApplication) {
    apiServiceVariables.welnemexUrl = application.url
}

/**
 * The base URL set for this run, if any; it always ends in "/".
 */
internal fun configuredBaseUrl(): String? =
    (System.getProperty("grip.baseUrl") ?: System.getenv("GRIP_BASE_URL"))
        ?.takeIf { it.isNotBlank() }
        ?.let { if (it.endsWith("/")) it else "$it/" }
