package com.welnemex.android.network

import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.features.UserAgent
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Sets up an OkHttp client with [setupConfig]: the authentication and passcode interceptors first,
 * then [otherInterceptors]. When the base URL is plain HTTP (the stand-in server on this machine)
 * cleartext connections are allowed as well.
 */
fun OkHttpClient.Builder.authSetupConfig(
    authenticationInterceptor: AuthenticationInterceptor,
    timeBasedPasscodeInterceptor: TimeBasedPasscodeInterceptor,
    cookieJar: CookieJar,
    pinCertificates: Boolean,
    verboseHttpLogger: Boolean,
    vararg otherInterceptors: Interceptor,
) {
    setupConfig(
        HttpAuthenticator(listOf(authenticationInterceptor, timeBasedPasscodeInterceptor) + otherInterceptors),
        cookieJar,
        pinCertificates,
        verboseHttpLogger,
    )
    if (ApiServiceVariables.welnemexUrl.startsWith("http://")) {
        connectionSpecs(build().connectionSpecs + ConnectionSpec.CLEARTEXT)
    }
}

/** The Ktor OkHttp engine set up like the Retrofit client. */
fun engineConfiguration(
    authenticationInterceptor: AuthenticationInterceptor,
    timeBasedPasscodeInterceptor: TimeBasedPasscodeInterceptor,
    cookieJar: CookieJar,
    pinCertificates: Boolean,
    verboseHttpLogger: Boolean,
    otherInterceptors: Array<out Interceptor>,
): OkHttpConfig.() -> Unit = {
    config {
        authSetupConfig(
            authenticationInterceptor,
            timeBasedPasscodeInterceptor,
            cookieJar,
            pinCertificates,
            verboseHttpLogger,
            *otherInterceptors,
        )
    }
}

/** The Ktor client sends the app's user agent. */
fun userAgentConfiguration(): UserAgent.Config.() -> Unit = {
    agent = ApiServiceVariables.getUserAgent()
}
