/*
 * Tests the Ktor and Retrofit clients that AppInterceptors builds, against a StubServer whose base
 * URL is set through a system property. A signed-in token store pairs a token issued by the server
 * with that user's passcode settings, so requests pass both the token check and the time-based
 * passcode check. The tests cover a successful read that records its ETag, refusal for a wrong
 * passcode or a missing token, and how each client reports a stopped server as a network failure
 * with status -1.
 */
package com.welnemex.android.network

import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.stub.server.StubServer
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.http.GET
import retrofit2.http.Path
import unnamed.NetworkFailureHttpResponse
import unnamed.safeDelete

/** The Ktor and Retrofit clients, set up as the app does, against the stand-in server. */
class NetworkClientsTest {
    private lateinit var server: StubServer

    private interface AccountsApi {
        @GET("users/{userId}/accounts")
        fun accounts(@Path("userId") userId: String): Deferred<WelnemexResponse>
    }

    /**
     * Shapes used to read the accounts JSON body; only the account names are read.
     */
    private class Accounts(val accounts: List<Account>)
    private class Account(val name: String)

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
     * Issues a real token for the seeded user and copies that user's passcode secret and interval,
     * so generated passcodes match what the server expects.
     */
    private fun signedIn(): MemoryTokens {
        val user = server.store.users.first { it.username == "jordan" }
        return MemoryTokens(server.store.auth.issueToken(user), TimeBasedPasscodeConfiguration(user.totpSecret, user.totpInterval))
    }

    @Test
    fun ktorClientSendsTheTokenAndPasscodeAndKeepsTheEtag() = runBlocking<Unit> {
        val interceptors = AppInterceptors(signedIn())
        val url = ApiServiceVariables.welnemexUrl + "users/u-1001/accounts"

        val response = interceptors.ktor().get<HttpResponse>(url)

        assertEquals(200, response.status.value)
        assertTrue(response.readText().contains("Everyday Checking"))
        // The ETag interceptor saved the response's ETag under the full request URL.
        assertEquals(response.headers["ETag"], interceptors.etags.getEtag(url))
    }

    @Test
    fun wrongPasscodeOrNoTokenIsRefused() = runBlocking<Unit> {
        // Keeps the valid token but swaps the passcode secret, so only the passcode check can
        // fail.
        val wrongPasscode = signedIn().apply { totp = TimeBasedPasscodeConfiguration("GEZDGNBVGY3TQOJQ", 30) }
        val url = ApiServiceVariables.welnemexUrl + "users/u-1001/accounts"

        assertEquals(401, AppInterceptors(wrongPasscode).ktor().get<HttpResponse>(url).status.value)
        // Without a token the client's Basic credentials go out, which no user route accepts.
        assertEquals(401, AppInterceptors(MemoryTokens()).ktor().get<HttpResponse>(url).status.value)
    }

    @Test
    fun retrofitApiReadsTheBodyAndAnUnreachableServerIsANetworkFailure() = runBlocking<Unit> {
        val api = retrofit(
            ApiServiceVariables.welnemexUrl,
            gsonBuilder(emptyList(), emptyList()).create(),
            com.welnemex.android.network.conversion.WelnemexJsonBuilder.sharedJson,
            AppInterceptors(signedIn()).okHttp(),
            TestDispatchers,
        ).create(AccountsApi::class.java)

        // await returns the app's response wrapper, and body parses its JSON into the type given.
        val response = api.accounts("u-1001").await()
        assertEquals(200, response.code)
        assertEquals(
            listOf("Everyday Checking", "Rainy Day Savings", "Rewards Visa", "Auto Loan"),
            response.body<Accounts>().accounts.map { it.name },
        )

        // Once the server stops, the next call cannot connect. The Retrofit path returns a
        // NetworkFailureWelnemexResponse with code -1 instead of throwing.
        server.stop()
        val failed = api.accounts("u-1001").await()
        assertTrue(failed is NetworkFailureWelnemexResponse)
        assertEquals(-1, failed.code)
    }

    @Test
    fun ktorRequestToAnUnreachableServerIsANetworkFailure() = runBlocking<Unit> {
        val client = AppInterceptors(signedIn()).ktor()
        // The client is built before the stop, so the failure comes from the connection and not
        // from setting up the client.
        server.stop()

        // safeDelete takes a relative path and turns the connection failure into a
        // NetworkFailureHttpResponse with status -1.
        val response = client.safeDelete("users/u-1001/messages/1")

        assertTrue(response is NetworkFailureHttpResponse)
        assertEquals(-1, response.status.value)
    }
}
