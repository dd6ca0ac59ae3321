/*
 * Checks that developer-option flags are kept per local user id in shared preferences: the master
 * flag starts from the build type, and values written by one manager are read back by a new
 * manager for the same id. Random user ids keep the test apart from other stored users.
 */
package com.welnemex.android.sharedpreferences

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class SharedPreferencesDeveloperOptionsManagerTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `developer flags start from the build's default and are kept for the user`(): Unit = runBlocking {
        // A random id ensures no earlier run has stored flags for this user.
        val localUserId = UUID.randomUUID()
        val debug = SharedPreferencesDeveloperOptionsManager(context, localUserId, isDebugBuild = true)
        assertEquals(true, debug.developerOptionsEnabled)
        // A different user on a release build starts disabled, which shows the default comes from
        // `isDebugBuild`.
        assertEquals(false, SharedPreferencesDeveloperOptionsManager(context, UUID.randomUUID(), isDebugBuild = false).developerOptionsEnabled)

        debug.developerOptionsEnabled = false
        debug.addInstitutionFlow = true
        debug.achBatchListEnabled = true

        // A new instance for the same id must read back what the first one wrote, not the debug
        // default.
        val again = SharedPreferencesDeveloperOptionsManager(context, localUserId, isDebugBuild = true)
        assertEquals(listOf(false, true, true), listOf(again.developerOptionsEnabled, again.addInstitutionFlow, again.achBatchListEnabled))
        assertEquals(true, again.observeAddInstitutionFlowEnabled().first())
        // A flag never written reads false, even on a debug build.
        assertEquals(false, again.accountThresholdChangesEnabled)
    }
}
