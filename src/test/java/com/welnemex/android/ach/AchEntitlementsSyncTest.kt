/*
 * Checks the ACH entitlements sync use case against the signed-in test server that AchStub sets
 * up. A successful run writes the server's grant into the in-memory store, and
 * ObserveAchEntitlementsUseCase reads it back from there. A run as a user the server refuses
 * returns a Failure whose reason mentions 403 and leaves the store empty.
 */
package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.usecase.ObserveAchEntitlementsUseCase
import com.welnemex.android.ach.usecase.SyncAchEntitlementsUseCase
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The background entitlements sync stores what the server grants; a failed fetch keeps the old ones. */
class AchEntitlementsSyncTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own stub and server, which
     * tearDown stops.
     */
    private val ach = AchStub()

    @After
    fun tearDown() = ach.stop()

    @Test
    fun syncStoresTheServersEntitlementsForObservers() = runBlocking {
        val result = SyncAchEntitlementsUseCase(ach.requireCurrentUser, ach.entitlements, ach.achNetworkService).run()
        assertEquals(SyncAchEntitlementsUseCase.Result.Success, result)
        // The seeded user is expected to have all four flags true. The observer sees the value the
        // sync wrote because both use cases share ach.entitlements.
        assertEquals(AchEntitlements(true, true, true, true), ObserveAchEntitlementsUseCase(ach.entitlements).observe().first())
    }

    @Test
    fun aRefusedFetchFailsWithItsReasonAndStoresNothing() = runBlocking {
        // An id the server does not grant. The network service and store are still the shared
        // ones, so only the user differs.
        val stranger = RequireCurrentUserUseCase(object : UserLocalDataSource {
            override suspend fun getUser() = UserVo("u-9999")
            override fun observeUser() = flowOf(UserVo("u-9999"))
            override suspend fun updateUser(user: UserVo) = Unit
        })
        val result = SyncAchEntitlementsUseCase(stranger, ach.entitlements, ach.achNetworkService).run()
        assertTrue((result as SyncAchEntitlementsUseCase.Result.Failure).failureReason.contains("403"))
        // The store starts at null, so null here shows that the failed run wrote nothing.
        assertNull(ach.entitlements.observe().first())
    }
}
