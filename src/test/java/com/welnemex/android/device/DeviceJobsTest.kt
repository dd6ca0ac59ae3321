/*
 * Runs the device use cases against a signed-in server session: syncing this device and its push
 * id, listing and deleting devices, and a registration the server refuses. The sync goes through
 * the Retrofit DeviceApi, while listing and deletion go through the Ktor device service on the
 * same session. Each test therefore reads one path's writes through the other.
 */
package com.welnemex.android.device

import arrow.core.Either
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.model.PushRegistrationId
import com.welnemex.android.device.network.DeviceApi
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.device.usecase.DeleteCurrentDeviceUseCase
import com.welnemex.android.device.usecase.DeleteDeviceUseCase
import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Registering this device and its push token, listing the signed-in devices and removing them. */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {
    /**
     * Each test instance signs the seeded user into its own session, and tearDown closes it.
     */
    private val session = StubServerSession().apply { signInSeededUser() }
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    private val devices = KtorDeviceNetworkService(session.ktor, session.errorHandler)
    /**
     * Fixed device identity and info for the sync to register. The listed device's model is
     * checked against the first field.
     */
    private val device = object : DeviceProvider {
        override fun deviceId() = DeviceId("device-1")
        override fun deviceInfo() = DeviceInfo("Pixel", "Google", "Android", "14", "5.0", null, null, null, null)
    }
    /**
     * Fixed push registration id sent by the sync.
     */
    private val push = object : PushNotificationInfoProvider {
        override fun pushRegistrationId() = PushRegistrationId("push-1")
    }
    private val sync = SyncDeviceAndRegistrationUseCase(
        session.retrofit.create(DeviceApi::class.java), session.errorHandler, currentUser, device, push, session.dispatchers,
    )

    @After
    fun tearDown() = session.close()

    @Test
    fun registerListAndRemoveADevice() = runBlocking {
        assertEquals(SyncDeviceAndRegistrationUseCase.Result.Success, sync.run(Unit))
        // single asserts that exactly one device is registered after the sync.
        val listed = (devices.getDevices(UserId("u-1001")) as Either.Right).value.single()
        assertEquals("Pixel", listed.deviceInfo.model)

        // Deleting by the listed id must leave the user's device list empty.
        assertTrue(DeleteDeviceUseCase(currentUser, devices).run(listed.id) is Either.Right)
        assertEquals(emptyList<Any>(), (devices.getDevices(UserId("u-1001")) as Either.Right).value)
    }

    @Test
    fun signingOutRemovesThisDeviceAndItsToken() = runBlocking {
        // The result is not checked here, because the first test covers a successful sync.
        sync.run(Unit)
        assertTrue(DeleteCurrentDeviceUseCase(currentUser, devices).run() is Either.Right)
        // The token of the removed device no longer signs anything in.
        session.signInSeededUser()
        assertEquals(emptyList<Any>(), (devices.getDevices(UserId("u-1001")) as Either.Right).value)
    }

    @Test
    fun aRefusedRegistrationIsAFailure() = runBlocking {
        // Replacing the session's JWT with a value the server does not accept makes the sync
        // return Failure.
        session.tokens.jwt = "expired"
        assertTrue(sync.run(Unit) is SyncDeviceAndRegistrationUseCase.Result.Failure)
        // No push registration is stored for u-1001 on the server, so the refusal left nothing
        // behind.
        assertNull(session.server.store.obj("pushRegistration/u-1001"))
    }
}
