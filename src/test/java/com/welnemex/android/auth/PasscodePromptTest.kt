/*
 * Checks UserAuthViewModel's canConsumeDeepLink against a PasscodeManager on a store keyed by a
 * random UUID. With no passcode due, the flag is true. After the passcode flag is set and
 * refreshPasscodeState is called, it turns false.
 */
package com.welnemex.android.auth

import android.os.Looper
import com.welnemex.android.auth.presentation.UserAuthViewModel
import com.welnemex.android.auth.presentation.UserAuthViewModelFactory
import com.welnemex.grip.manager.PasscodeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID

/** The app-lock passcode prompt on resume, on the app's passcode store. */
@RunWith(RobolectricTestRunner::class)
class PasscodePromptTest {
    @Test
    fun passcodeIsAskedForWhenTheAppComesBack() {
        val passcodes = PasscodeManager(RuntimeEnvironment.getApplication(), UUID.randomUUID())
        passcodes.setShouldShowPasscode(false)
        val viewModel = UserAuthViewModelFactory(passcodes).create(UserAuthViewModel::class.java)
        // Idling the main looper runs any work queued there before the flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.canConsumeDeepLink)

        passcodes.setShouldShowPasscode(true)
        viewModel.refreshPasscodeState()
        shadowOf(Looper.getMainLooper()).idle()
        // Compared as false, so a null value would also fail this check.
        assertEquals(false, viewModel.canConsumeDeepLink)
    }
}
