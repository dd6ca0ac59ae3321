/*
 * Tests that DefaultApiErrorHandler turns refused or failed requests into events posted on a
 * RecordingBus. Each test starts a StubServer and points ApiServiceVariables at it through a
 * system property. It then sends requests through both a Ktor client and a Retrofit client built
 * with the app's interceptors, and passes each result to the handler. The bus's posted list shows
 * which event types came out and in what order. The property is cleared after each test, so the
 * base URL does not carry into other tests.
 */
package com.welnemex.android.network

import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.event.AccountLockedEvent
import com.welnemex.android.network.event.SSLFailedEvent
import com.welnemex.android.network.event.UnauthorizedEvent
import com.welnemex.stub.server.StubServer
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.Path
import unnamed.NetworkFailureHttpResponse

/** The server's refusals, through the app's clients, become app events on the bus. */
class DefaultApiErrorHandlerTest {
    private lateinit var server: StubServer
    /**
     * The handler posts here, and the tests read posted to see the event classes in order.
     */
    private val bus = RecordingBus()
    private val handler = DefaultApiErrorHandler(bus)

    /**
     * Minimal Retrofit interface for the accounts route, returning the app's response wrapper so
     * the handler can inspect it.
     */
    private interface AccountsApi {
        @GET("users/{userId}/accounts")
        fun accounts(@Path("userId") userId: String): Deferred<WelnemexResponse>
    }

    @Before
    fun setUp() {
        server = StubServer.start()
        System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }

    /**
     * Issues a server token for the named user. An unknown or null name leaves the token store
     * empty, so requests go out without a user token.
     */
    private fun tokensOf(username: String?) =
        MemoryTokens(server.store.users.firstOrNull { it.username == username }?.let(server.store.auth::issueToken))

    /**
     * A new client per call, so each request carries only the given user's token.
     */
    private suspend fun ktorGet(username: String?, userId: String): HttpResponse =
        AppInterceptors(tokensOf(username)).ktor().get(ApiServiceVariables.welnemexUrl + "users/$userId/accounts")

    private suspend fun retrofitGet(username: String?, userId: String): WelnemexResponse =
        retrofit(
            ApiServiceVariables.welnemexUrl,
            gsonBuilder(emptyList(), emptyList()).create(),
            WelnemexJsonBuilder.sharedJson,
            AppInterceptors(tokensOf(username)).okHttp(),
            TestDispatchers,
        ).create(AccountsApi::class.java).accounts(userId).await()

    @Test
    fun lockedUsersRequestPostsAccountLocked() = runBlocking<Unit> {
        // The same locked-user request through each client must post one AccountLockedEvent per
        // client.
        handler.handleHttpResponse(ktorGet("casey", "u-1002"))
        handler.handleResponse(retrofitGet("casey", "u-1002"))

        assertEquals(listOf(AccountLockedEvent::class, AccountLockedEvent::class), bus.posted.map { it::class })
    }

    @Test
    fun requestWithoutTokenPostsUnauthorized() = runBlocking<Unit> {
        handler.handleHttpResponse(ktorGet(null, "u-1001"))
        handler.handleResponse(retrofitGet(null, "u-1001"))

        assertEquals(listOf(UnauthorizedEvent::class, UnauthorizedEvent::class), bus.posted.map { it::class })
    }

    @Test
    fun forbiddenWithAReasonTheAppDoesNotActOnAndSuccessPostNothing() = runBlocking<Unit> {
        // Another user's path is refused as NotRecognizedByClient, which has no event.
        handler.handleHttpResponse(ktorGet("jordan", "u-1002"))
        handler.handleResponse(retrofitGet("jordan", "u-1002"))
        // A request for the user's own accounts succeeds and posts nothing either.
        handler.handleHttpResponse(ktorGet("jordan", "u-1001"))

        assertEquals(emptyList<Any>(), bus.posted)
    }

    @Test
    fun onlySslFailuresOfUnansweredRequestsPostAnEvent() = runBlocking<Unit> {
        // Failures that got no server answer. Only the SSL handshake failures post, from both the
        // Ktor and the Retrofit wrappers. A refused connection and a timeout passed to handleError
        // post nothing.
        handler.handleHttpResponse(NetworkFailureHttpResponse(SSLHandshakeException("bad certificate")))
        handler.handleHttpResponse(NetworkFailureHttpResponse(java.net.ConnectException("refused")))
        handler.handleResponse(NetworkFailureWelnemexResponse(SSLHandshakeException("bad certificate")))
        handler.handleError(java.net.SocketTimeoutException("slow"))

        assertEquals(listOf(SSLFailedEvent::class, SSLFailedEvent::class), bus.posted.map { it::class })
    }
}
