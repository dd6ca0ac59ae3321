package com.welnemex.grip.user

import com.welnemex.grip.AppScreens
import com.welnemex.grip.AppScreens.Companion.await
import com.welnemex.grip.GripApplication
import com.welnemex.grip.SignedInApp
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * This device as the session registers it with the server during its sync, and removed from the
 * server when the app takes the user off the device (the sign-out's device deletion).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = GripApplication::class)
class DeviceAppTest {
    @Test
    fun theSyncRegistersThisDeviceAndTakingTheUserOffRemovesIt() {
        val session = AppScreens.syncedSession(server)
        val owner = server.store.users.first().welnemexId
        await { server.store.ownedBy("deviceRegistrations", owner).isNotEmpty() }

        val localUserId = SignedInApp.app.userSessionManager.getActiveLocalUserId()
        val result = runBlocking { SignedInApp.app.userSessionManager.requestUserDeletion(localUserId) }
        assertTrue(result.toString(), result.isRight())
        assertTrue(server.store.ownedBy("deviceRegistrations", owner).isEmpty())
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic
        fun startServer() { server = SignedInApp.startServer() }

        @AfterClass @JvmStatic
        fun stopServer() = SignedInApp.stopServer(server)
    }
}
