/*
 * Runs the SyncAccounts step against a StubServer to check that accounts are written once and that
 * a repeat run sends the stored ETag and writes nothing. It also checks that a refused request
 * fails the step. Each test instance starts its own server and sets the base URL property in a
 * field initialiser, ahead of the Retrofit client built in a later field. Local storage is
 * replaced by reflection proxies: the account source records updates and deletions and errors on
 * any other call, while the timing coordinator ignores every call.
 */
package com.welnemex.android.sync.usecase

import com.welnemex.android.account.model.Account
import com.welnemex.android.account.model.AccountId
import com.welnemex.android.account.persistence.AccountLocalDataSource
import com.welnemex.android.network.AppInterceptors
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.MemoryTokens
import com.welnemex.android.network.RecordingBus
import com.welnemex.android.network.TestDispatchers
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.android.network.gsonBuilder
import com.welnemex.android.network.retrofit
import com.welnemex.android.sync.network.SyncApi
import com.welnemex.android.sync.persistence.SyncTimingCoordinator
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.stub.server.StubServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A step of the full sync with ETags: the user's accounts from the stand-in server. */
class SyncAccountsTest {
    private val server = StubServer.start().also { System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, it.baseUrl) }
    private val user = server.store.users.first { it.welnemexId == "u-1001" }
    /**
     * Starts with a JWT the server issued for the seeded user; the refused-request test clears it.
     */
    private val tokens = MemoryTokens(jwt = server.store.auth.issueToken(user))
    /**
     * One AppInterceptors instance serves both the OkHttp client and SyncAccounts, so the ETags
     * the client stores are the ones the tests read.
     */
    private val interceptors = AppInterceptors(tokens)
    private val bus = RecordingBus()

    /** What the step writes: the accounts of each update and the ids it deletes. */
    private val updates = mutableListOf<List<Account>>()
    private val deleted = mutableListOf<AccountId>()

    /**
     * Each proxy call hands the method name and its arguments to onCall, using an empty array when
     * the proxy receives null for a no-argument method. The proxy then returns Unit whatever the
     * method's return type.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> recording(crossinline onCall: (String, Array<Any?>) -> Unit): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, args ->
            onCall(method.name, args ?: emptyArray())
            Unit
        } as T

    private val syncAccounts = SyncAccounts(
        retrofit(
            ApiServiceVariables.welnemexUrl,
            gsonBuilder(SyncApi.serializers, SyncApi.deserializers).create(),
            WelnemexJsonBuilder.sharedJson,
            interceptors.okHttp(),
            TestDispatchers,
        ).create(SyncApi::class.java),
        RequireCurrentUserUseCase(object : UserLocalDataSource {
            // The current user is always the seeded user's id, so the step requests that user's
            // accounts.
            override suspend fun getUser() = UserVo(user.welnemexId)
            override fun observeUser() = flowOf(UserVo(user.welnemexId))
            override suspend fun updateUser(user: UserVo) = Unit
        }),
        recording<AccountLocalDataSource> { name, args ->
            when (name) {
                "updateAccounts" -> updates += args[0] as List<Account>
                "deleteAccountsByIds" -> deleted += args[0] as List<AccountId>
                else -> error("not expected: $name")
            }
        },
        interceptors.etags,
        recording<SyncTimingCoordinator> { _, _ -> },
        bus,
        DefaultApiErrorHandler(bus),
    )

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }

    @Test
    fun theAccountsAreStoredOnceAndUnchangedOnesAreNotWrittenAgain() = runBlocking {
        assertEquals(SyncResult.Success, syncAccounts.run())
        assertEquals(
            listOf("Everyday Checking", "Rainy Day Savings", "Rewards Visa", "Auto Loan"),
            updates.single().map { it.name },
        )
        // The ETag is kept under the full accounts URL of the user.
        assertTrue(interceptors.etags.etags.containsKey(server.baseUrl + "users/u-1001/accounts"))

        // The stored ETag goes back; the server answers 304 and nothing is written.
        assertEquals(SyncResult.Success, syncAccounts.run())
        // Still one update after the second run: the 304 answer leads to no write and no deletion.
        assertEquals(1, updates.size)
        assertEquals(emptyList<AccountId>(), deleted)
    }

    @Test
    fun aRefusedRequestFailsTheStepAndTellsTheApp() = runBlocking {
        // With no JWT in the store the server refuses the request. The step returns Failed, writes
        // nothing, and the error handler posts UnauthorizedEvent on the bus.
        tokens.jwt = null
        assertTrue(syncAccounts.run() is SyncResult.Failed)
        assertTrue(updates.isEmpty())
        assertTrue(bus.posted.any { it is UnauthorizedEvent })
    }
}
