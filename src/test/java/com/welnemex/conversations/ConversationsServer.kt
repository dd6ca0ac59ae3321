/*
 * Starts a StubServer and builds the app's HTTP client against it. The client gets an in-memory
 * token source that begins with a token the server issued for its first stored user. The base-URL
 * system property is set before httpClient is called and cleared in close, after the client is
 * closed and the server stopped.
 */
package com.welnemex.conversations

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.httpClient
import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DateUtil
import com.welnemex.stub.server.StubServer
import io.ktor.client.HttpClient
import okhttp3.CookieJar

/**
 * The stand-in server with the seeded user signed in, and the app's HTTP client (its own
 * authentication and passcode interceptors) pointed at it through the app's base-URL setting.
 */
class ConversationsServer : AutoCloseable {
    val server: StubServer = StubServer.start()

    private val tokens = object : TokenLocalDataSource {
        // Starts as "Bearer " plus the issued token; updateJwt and updateHighPriorityJwt replace
        // it, and deleteJwt sets it to null.
        var token: String? = "Bearer " + server.store.auth.issueToken(server.store.users.first())
        override fun jwt() = token
        override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = null
        override fun updateJwt(jwt: String, currentTimeInMillis: Long) { token = jwt }
        override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) { token = highPriorityJwt }
        override fun deleteJwt() { token = null }
        override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = Unit
    }

    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        // Converts nanoTime to milliseconds; for example, 5_000_000_000 ns gives 5_000 ms.
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }

    val client: HttpClient

    init {
        System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, server.baseUrl)
        client = httpClient(
            AuthenticationInterceptor({ tokens }, { clock }, { "test" }, { "client" }, { "secret" }),
            TimeBasedPasscodeInterceptor({ tokens }, TimeBasedPasscodeGenerator()),
            CookieJar.NO_COOKIES,
            false,
            false,
        )
    }

    override fun close() {
        client.close()
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }
}
