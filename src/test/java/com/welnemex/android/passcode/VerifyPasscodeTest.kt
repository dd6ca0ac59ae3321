/*
 * Runs VerifyPasscodeUseCase against a stored user whose passcode is 1357, counting wrong entries
 * in a PasscodeManager. Each wrong entry reports the attempts left: 4 after the first and 3 after
 * the second. A right entry resets the count to 0, and a fifth wrong entry in a row gives SignOut.
 */
package com.welnemex.android.passcode

import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.grip.manager.PasscodeManager
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Verifying the app passcode of the stored user, with the attempts this device counts. */
@RunWith(RobolectricTestRunner::class)
class VerifyPasscodeTest {
    private val user = StubServerSession.StoredUser().apply { user = UserVo(welnemexId = "u-1001", passcode = "1357") }
    /**
     * Each test instance gets its own PasscodeManager, and the tests expect its count to start at
     * zero.
     */
    private val attempts = PasscodeManager(RuntimeEnvironment.getApplication(), UUID.randomUUID())
    private val verify = VerifyPasscodeUseCase(
        RequireCurrentUserUseCase(user),
        attempts,
        object : com.welnemex.android.utils.DispatcherProvider {
            // Unconfined runs the use case's dispatched work on the runBlocking thread.
            override val io = Dispatchers.Unconfined
            override val ui = Dispatchers.Unconfined
        },
    )

    @Test
    fun theRightPasscodeResetsTheWrongAttempts() = runBlocking {
        assertEquals(VerifyPasscodeResult.AttemptFailed(4), verify.run("0000"))
        assertEquals(VerifyPasscodeResult.AttemptFailed(3), verify.run("1111"))
        assertEquals(VerifyPasscodeResult.Success, verify.run("1357"))
        assertEquals(0, attempts.getNumberOfAttempts())
    }

    @Test
    fun theFifthWrongPasscodeInARowSignsOut() = runBlocking {
        // Four wrong entries leave 4, 3, 2 and then 1 attempts.
        repeat(4) { verify.run("0000") }
        assertEquals(VerifyPasscodeResult.SignOut, verify.run("0000"))
    }
}
