/*
 * Builds the pieces the ACH tests share. These are a signed-in test server, a current-user use
 * case that always reports the server's seeded user id, the Ktor ACH network service aimed at that
 * server, and an in-memory entitlements store. Call stop() when done to shut the server down.
 */
package com.welnemex.android.ach

import com.welnemex.android.ach.model.AchEntitlements
import com.welnemex.android.ach.network.AchNetworkService
import com.welnemex.android.ach.persistence.AchEntitlementsLocalDataSource
import com.welnemex.android.institution.SignedInStubServer
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf

/** The stand-in server with the seeded business user signed in, and the ACH service against it. */
class AchStub {
    val stub = SignedInStubServer()

    val requireCurrentUser = RequireCurrentUserUseCase(object : UserLocalDataSource {
        override suspend fun getUser() = UserVo(stub.welnemexId)
        override fun observeUser() = flowOf(UserVo(stub.welnemexId))
        override suspend fun updateUser(user: UserVo) = Unit
    })

    /**
     * Uses the stub's own Ktor client and error handler, so requests and error mapping match the
     * signed-in session.
     */
    val achNetworkService: AchNetworkService = KtorAchNetworkService(stub.ktor(), stub.errorHandler)

    /** The entitlements store the database part provides, kept in memory here. */
    val entitlements = object : AchEntitlementsLocalDataSource {
        // Null means nothing has been stored yet. A StateFlow keeps only the latest value, so
        // observe().first() returns the last entitlements set.
        val stored = MutableStateFlow<AchEntitlements?>(null)
        override suspend fun setAchEntitlements(achEntitlements: AchEntitlements) { stored.value = achEntitlements }
        override fun observe(): Flow<AchEntitlements?> = stored
    }

    fun stop() = stub.stop()
}
