/*
 * Builds a Ktor HttpClient on the OkHttp engine with user-agent and WebSocket support, and passes
 * the interceptors, cookie jar, pinning flag and logging flag to engineConfiguration to set up the
 * underlying OkHttp engine.
 */
package com.welnemex.android.network

import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.UserAgent
import io.ktor.client.features.websocket.WebSockets
import okhttp3.CookieJar
import okhttp3.Interceptor

/**
 * Returns a [HttpClient] that is setup to use our [AuthenticationInterceptor] (and other interceptors) as well as the
 * given [CookieJar].
 */
@Suppress("unused")
fun httpClient(
        authenticationInterceptor: AuthenticationInterceptor,
        timeBasedPasscodeInterceptor: TimeBasedPasscodeInterceptor,
        cookieJar: CookieJar,
        pinCertificates: Boolean,
        verboseHttpLogger: Boolean,
        vararg otherInterceptors: Interceptor
): HttpClient = HttpClient(OkHttp) {
    // Error status codes come back as ordinary responses for callers to inspect, rather than being
    // thrown as exceptions.
    expectSuccess = false
    install(UserAgent, userAgentConfiguration())
    install(WebSockets)
    // otherInterceptors is passed as a single array, not spread.
    engine(engineConfiguration(
            authenticationInterceptor,
            timeBasedPasscodeInterceptor,
            cookieJar,
            pinCertificates,
            verboseHttpLogger,
            otherInterceptors
    ))
}
