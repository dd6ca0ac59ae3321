/*
 * Signs the seeded user into a StubServerSession, then builds an OkHttp client whose interceptors
 * read that session's tokens, a Retrofit on that client using the session's dispatchers, and user
 * id storage bound to the session's stored user.
 */
package com.welnemex.zelle

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.user.StubServerSession
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.utils.DateUtil
import com.welnemex.grip.zelle.persistence.SqliteUserIdStorage
import com.welnemex.zelle.core.common.network.retrofit
import okhttp3.OkHttpClient

/**
 * The seeded user signed in on the stand-in server, with the Zelle Retrofit and user id storage
 * built as the app's Zelle wiring builds them.
 */
class ZelleStubSession {
    /**
     * Sign-in runs when the object is constructed, so the token lambdas below can find tokens from
     * the start.
     */
    val session = StubServerSession().apply { signInSeededUser() }

    private val time = object : DateUtil.CurrentTimeProvider {
        override fun currentTime() = System.currentTimeMillis()
        // Nanoseconds divided by 1_000_000 give milliseconds, e.g. 5_000_000_000 ns becomes 5000.
        override fun elapsedRealtime() = System.nanoTime() / 1_000_000
    }

    private val okHttp = OkHttpClient.Builder()
        .addInterceptor(AuthenticationInterceptor({ session.tokens }, { time }, { "test" }, { "client" }, { "secret" }))
        .addInterceptor(TimeBasedPasscodeInterceptor({ session.tokens }, TimeBasedPasscodeGenerator()))
        .build()

    /**
     * Kotlin initialises properties in declaration order, so okHttp and session must stay declared
     * above this line.
     */
    val retrofit = retrofit(ApiServiceVariables.welnemexUrl, okHttp, session.dispatchers)

    val userIdStorage = SqliteUserIdStorage(RequireCurrentUserUseCase(session.storedUser))

    fun close() = session.close()
}
