package com.welnemex.android.user

import com.google.gson.Gson
import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.InMemoryCookieJar
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.httpClient
import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.retrofit
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import com.welnemex.stub.server.StubServer
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/**
 * The stand-in server and the app's HTTP clients pointed at it, as one signed-in device holds
 * them: the token store, the Ktor client, Retrofit and the error handler.
 */
class StubServerSession {
    val server: StubServer = StubServer.start()
    val tokens = MemoryTokens()
    val bus = PostedEvents()
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }
    val errorHandler = DefaultApiErrorHandler(bus)

    private val time = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    private val authentication = AuthenticationInterceptor({ tokens }, { time }, { "test" }, { "client" }, { "secret" })
    private val passcodes = TimeBasedPasscodeInterceptor({ tokens }, TimeBasedPasscodeGenerator())

    init {
        System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, server.baseUrl)
    }

    val ktor = httpClient(authentication, passcodes, InMemoryCookieJar(), pinCertificates = false, verboseHttpLogger = false)

    val retrofit = retrofit(
        server.baseUrl,
        Gson(),
        WelnemexJsonBuilder.sharedJson,
        OkHttpClient.Builder().addInterceptor(authentication).addInterceptor(passcodes).build(),
        dispatchers,
    )

    /** Signs the seeded user in on this device without the sign-in call. */
    fun signInSeededUser() {
        tokens.jwt = server.store.auth.issueToken(server.store.users.first())
    }

    fun close() {
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }

    /** The app's event bus, keeping what is posted. */
    class PostedEvents : GripBus {
        val events = mutableListOf<Any>()
        override var isEnabled = true
        override fun register(subscriber: Any) = Unit
        override fun registerForReplay(subscriber: Any) = Unit
        override fun unregister(subscriber: Any) = Unit
        override fun post(event: Any) {
            events += event
        }

        override fun postToMainThread(event: Any) = post(event)
    }

    /** The token store of the signed-in device, kept in memory. */
    class MemoryTokens : TokenLocalDataSource {
        var jwt: String? = null
        override fun jwt() = jwt
        override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = null
        override fun updateJwt(jwt: String, currentTimeInMillis: Long) {
            this.jwt = jwt
        }

        override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) {
            jwt = highPriorityJwt
        }

        override fun deleteJwt() {
            jwt = null
        }

        override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = Unit
    }
}
