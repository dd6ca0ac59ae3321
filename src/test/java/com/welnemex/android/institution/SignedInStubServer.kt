/*
 * Starts a StubServer, signs in its seeded user u-1001 with a token from the server's own auth,
 * and builds the authentication and passcode interceptors over that token and the wall clock. ktor
 * and retrofit each wrap those shared interceptors with a new in-memory cookie jar, so signed-in
 * state is shared between clients but cookies are not. Events the error handler posts go into
 * posted, in call order. The base URL property set at construction stays set until stop is called,
 * which also shuts the server.
 */
package com.welnemex.android.institution

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.network.InMemoryCookieJar
import com.welnemex.android.network.NetworkConversionProvider
import com.welnemex.android.network.authSetupConfig
import com.welnemex.android.network.conversion.WelnemexJsonBuilder
import com.welnemex.android.network.gsonBuilder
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
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The stand-in server with the seeded user signed in, and the app's Ktor and Retrofit clients set
 * up against it as the network module does (token, time-based passcode, cookies).
 */
class SignedInStubServer {
    val server: StubServer = StubServer.start()

    val welnemexId = "u-1001"

    private val tokens = object : TokenLocalDataSource {
        // first throws if the server's seeded store has no user with this id, so construction
        // fails rather than signing in someone else.
        val user = server.store.users.first { it.welnemexId == welnemexId }
        // Starts as a token issued by the server for that user; both update methods replace it and
        // deleteJwt sets it to null.
        var jwt: String? = server.store.auth.issueToken(user)
        override fun jwt(): String? = jwt
        // The secret and interval come from the same user record the server holds.
        override fun timeBasedPasscodeConfiguration() = TimeBasedPasscodeConfiguration(user.totpSecret, user.totpInterval)
        override fun updateJwt(jwt: String, currentTimeInMillis: Long) { this.jwt = jwt }
        override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) { jwt = highPriorityJwt }
        override fun deleteJwt() { jwt = null }
        // Updates are ignored, so the passcode configuration always stays the seeded user's.
        override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) = Unit
    }

    private val clock = object : DateUtil.CurrentTimeProvider {
        override fun currentTime(): Long = System.currentTimeMillis()
        // Milliseconds from nanoTime, e.g. 2_500_000_000 ns gives 2500.
        override fun elapsedRealtime(): Long = System.nanoTime() / 1_000_000
    }

    private val authentication = AuthenticationInterceptor({ tokens }, { clock }, { "Android test" }, { "client" }, { "secret" })
    private val passcode = TimeBasedPasscodeInterceptor({ tokens }, TimeBasedPasscodeGenerator())

    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.IO
        override val ui = Dispatchers.Unconfined
    }

    /** Keeps what the error handler posts. */
    val posted = mutableListOf<Any>()

    /**
     * register and unregister calls are ignored; both post methods append to posted on the calling
     * thread.
     */
    val errorHandler = DefaultApiErrorHandler(object : GripBus {
        override var isEnabled = true
        override fun register(subscriber: Any) = Unit
        override fun registerForReplay(subscriber: Any) = Unit
        override fun unregister(subscriber: Any) = Unit
        override fun post(event: Any) { posted += event }
        override fun postToMainThread(event: Any) { posted += event }
    })

    init {
        // Runs after the property initializers above, so the server has already started and its
        // baseUrl is known.
        System.setProperty(ApiServiceVariables.BASE_URL_PROPERTY, server.baseUrl)
    }

    /**
     * Each call builds a separate client with its own empty cookie jar.
     */
    fun ktor(): HttpClient = httpClient(authentication, passcode, InMemoryCookieJar(), false, false)

    /**
     * Uses the same authentication and passcode interceptors as ktor, over OkHttp with its own
     * cookie jar.
     */
    fun retrofit(conversion: NetworkConversionProvider): Retrofit = retrofit(
        ApiServiceVariables.welnemexUrl,
        gsonBuilder(conversion.serializers, conversion.deserializers).create(),
        WelnemexJsonBuilder.sharedJson,
        OkHttpClient.Builder().apply { authSetupConfig(authentication, passcode, InMemoryCookieJar(), false, false) }.build(),
        dispatchers,
    )

    fun stop() {
        server.stop()
        System.clearProperty(ApiServiceVariables.BASE_URL_PROPERTY)
    }
}
