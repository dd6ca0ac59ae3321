/*
 * Starts a stub server and builds the app's Ktor and Retrofit clients against it, both using the
 * same authentication and passcode interceptors, which are given an in-memory token store. The
 * base URL system property is set in init before the Ktor client is built, and it is cleared in
 * close. A session therefore has to be closed, or later tests keep the address of a stopped
 * server. signInSeededUser puts a token that the server issues for its first user into the store
 * the interceptors are given.
 */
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
import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.persistence.UserLocalDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import okhttp3.OkHttpClient

/**
 * The stand-in server and the app's HTTP clients pointed at it, as one signed-in device holds
 * them: the token store, the Ktor client, Retrofit and the error handler.
 */
class StubServerSession {
    val server: StubServer = StubServer.start()
    val tokens = MemoryTokens()
    val bus = PostedEvents()
    /**
     * Both dispatchers are Unconfined, so use-case work starts on the calling thread and the tests
     * can drive it from runBlocking.
     */
    val dispatchers = object : DispatcherProvider {
        override val io = Dispatchers.Unconfined
        override val ui = Dispatchers.Unconfined
    }
    val errorHandler = DefaultApiErrorHandler(bus)

    private val time = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }
    /**
     * These same interceptor instances are added to both the Ktor and the Retrofit client below.
     */
    private val authentication = AuthenticationInterceptor({ tokens }, { time }, { "test" }, { "client" }, { "secret" })
    private val passcodes = TimeBasedPasscodeInterceptor({ tokens }, TimeBasedPasscodeGenerator())

    /**
     * Sits before the ktor property because Kotlin runs property initializers and init blocks in
     * source order, so the property is already set when the Ktor client is built.
     */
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

    /** The user row of this device once the seeded user is signed in. */
    val storedUser = StoredUser()

    /** Signs the seeded user in on this device without the sign-in call. */
    fun signInSeededUser() {
        // Takes the first seeded user and has the server's auth issue its token, without a sign-in
        // request. The stored user row gets the same id and username.
        val user = server.store.users.first()
        tokens.jwt = server.store.auth.issueToken(user)
        storedUser.user = UserVo(welnemexId = user.welnemexId, username = user.username)
    }

    /**
     * Stops the server, then clears the base URL property so it does not carry over into the next
     * test.
     */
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

        /**
         * Main-thread posts are recorded in the same list as post.
         */
        override fun postToMainThread(event: Any) = post(event)
    }

    /** The stored user row, kept in memory. */
    class StoredUser : UserLocalDataSource {
        var user: UserVo? = null
        override suspend fun getUser() = user
        /**
         * flowOf captures the user held at call time and emits it once, so a later updateUser is
         * not seen by an already-returned flow.
         */
        override fun observeUser(): Flow<UserVo?> = flowOf(user)
        override suspend fun updateUser(user: UserVo) {
            this.user = user
        }
    }

    /** The token store of the signed-in device, kept in memory. */
    class MemoryTokens : TokenLocalDataSource {
        /**
         * The normal and high-priority tokens both replace this single field; the timestamps are
         * ignored, and no passcode configuration is ever held.
         */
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
