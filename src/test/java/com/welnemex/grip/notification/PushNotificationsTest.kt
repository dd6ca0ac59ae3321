/*
 * Checks, under Robolectric with the app's own application class, that signing a user in against
 * the stub server leaves a notification channel registered under the push utility's default
 * channel id, with private lock-screen visibility. One stub server serves the whole class: it is
 * started once before any test and stopped once after all of them, so a test here cannot count on
 * untouched server state.
 */
package com.welnemex.grip.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Pushes for the active user: starting the user's session sets up the channel they arrive on,
 * private on a locked screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class PushNotificationsTest {

    @Test
    fun theActiveUsersSessionSetsUpThePushChannel() {
        SignedInApp.signIn(server)
        val notifications = SignedInApp.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // NotificationManager.getNotificationChannel returns null when no channel has that id, so
        // a session that never set the channel up fails on the next line with a
        // NullPointerException rather than with an assertion message.
        val channel = notifications.getNotificationChannel(OneSignalPushNotificationUtil.ID_DEFAULT_NOTIFICATION_CHANNEL.value)

        assertEquals(Notification.VISIBILITY_PRIVATE, channel.lockscreenVisibility)
    }

    companion object {
        private lateinit var server: StubServer

        /**
         * Runs once per class, so every test here shares the server started below.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = SignedInApp.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
