/*
 * Tests the devices screen's view state and device removal against a stub server session with the
 * seeded user signed in. Device registrations are created by running the sync use case and then
 * read back through the Ktor device service. The provider returns the current value of a mutable
 * field as this device's id, so a test can change which registration counts as the current device.
 * Removal goes through the view model, with a dispatcher provider whose ui is the main dispatcher.
 * The session is closed after each test.
 */
package com.welnemex.android.settings

import arrow.core.Either
import com.welnemex.android.device.KtorDeviceNetworkService
import com.welnemex.android.device.model.DeviceId
import com.welnemex.android.device.model.DeviceInfo
import com.welnemex.android.device.model.PushRegistrationId
import com.welnemex.android.device.network.DeviceApi
import com.welnemex.android.device.persistence.DeviceProvider
import com.welnemex.android.device.persistence.PushNotificationInfoProvider
import com.welnemex.android.device.usecase.SyncDeviceAndRegistrationUseCase
import com.welnemex.android.device.usecase.DeleteDeviceUseCase
import com.welnemex.android.settings.presentation.devices.DevicesViewModel
import com.welnemex.android.settings.presentation.devices.RemoveDeviceActionState
import com.welnemex.android.utils.DispatcherProvider
import kotlinx.coroutines.Dispatchers
import com.welnemex.android.settings.usecase.devices.DevicesViewStateUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserId
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The devices screen: the signed-in devices, and which of them may be removed. */
@RunWith(RobolectricTestRunner::class)
class SettingsDevicesTest {
    /**
     * Signs the seeded user in before any use case runs, so the user-scoped calls below run as
     * that user.
     */
    private val session = StubServerSession().apply { signInSeededUser() }
    private val currentUser = RequireCurrentUserUseCase(session.storedUser)
    private val devices = KtorDeviceNetworkService(session.ktor, session.errorHandler)
    /**
     * Read on every deviceId() call, so reassigning it changes which device counts as this one.
     */
    private var thisDevice = DeviceId("device-1")
    private val device = object : DeviceProvider {
        override fun deviceId() = thisDevice
        override fun deviceInfo() = DeviceInfo("Pixel", "Google", "Android", "14", "5.0", null, null, null, null)
    }
    private val push = object : PushNotificationInfoProvider {
        override fun pushRegistrationId() = PushRegistrationId("push-1")
    }
    private val viewStateUseCase = DevicesViewStateUseCase(currentUser, devices, device)

    @After
    fun tearDown() = session.close()

    @Test
    fun listsTheDevicesAndKeepsThisOneFromBeingRemoved() = runBlocking {
        // Registers this device for the signed-in user; exactly one registration exists
        // afterwards.
        SyncDeviceAndRegistrationUseCase(
            session.retrofit.create(DeviceApi::class.java), session.errorHandler, currentUser, device, push, session.dispatchers,
        ).run(Unit)
        // single() fails unless the server holds exactly one registration for u-1001.
        val registration = (devices.getDevices(UserId("u-1001")) as Either.Right).value.single()

        val other = viewStateUseCase.run()
        assertFalse(other.isLoading || other.isError)
        assertEquals(listOf(registration), other.deviceRegistrations)
        // While this device's id differs from the registration's device id, that registration may
        // be removed.
        assertEquals(RemoveDeviceActionState.SHOW_ACTION, other.pendingRemovalState[registration.id])

        // Once the registration belongs to this device, no remove action is offered.
        thisDevice = registration.deviceId
        assertEquals(RemoveDeviceActionState.SHOW_NOTHING, viewStateUseCase.run().pendingRemovalState[registration.id])
    }

    @Test
    fun removingAnotherDeviceTakesItOffTheList() {
        val registration = runBlocking {
            SyncDeviceAndRegistrationUseCase(
                session.retrofit.create(DeviceApi::class.java), session.errorHandler, currentUser, device, push, session.dispatchers,
            ).run(Unit)
            (devices.getDevices(UserId("u-1001")) as Either.Right).value.single()
        }
        // io and ui dispatchers for the view model, with ui on the main dispatcher.
        val mainThread = object : DispatcherProvider {
            override val io = Dispatchers.IO
            override val ui = Dispatchers.Main
        }
        val viewModel = DevicesViewModel(viewStateUseCase, DeleteDeviceUseCase(currentUser, devices), mainThread)
        idleMain { viewModel.viewState.value.deviceRegistrations.isNotEmpty() }
        assertEquals(listOf(registration), viewModel.viewState.value.deviceRegistrations)

        // The removal empties the screen's list and the server's list alike.
        viewModel.onDeviceRemoved(registration.id)
        idleMain { viewModel.viewState.value.deviceRegistrations.isEmpty() }
        assertTrue(viewModel.viewState.value.deviceRegistrations.isEmpty())
        assertTrue((runBlocking { devices.getDevices(UserId("u-1001")) } as Either.Right).value.isEmpty())
    }

    @Test
    fun aFailedFetchIsAnErrorState() = runBlocking {
        // With an expired token the fetch fails, giving an error state with an empty list.
        session.tokens.jwt = "expired"
        val state = viewStateUseCase.run()
        assertTrue(state.isError)
        assertTrue(state.deviceRegistrations.isEmpty())
    }
}
