/*
 * In-memory doubles and helpers shared by the network tests: a token store, an ETag store, a bus
 * that records posts, fixed dispatchers and a system clock. AppInterceptors wires them into the
 * authentication, passcode and ETag interceptors. From those same three interceptors it builds
 * either a Ktor client or an OkHttp client, with a new cookie jar each time. The interceptors are
 * handed the same MemoryTokens object through lambdas, so changes to jwt or totp made after a
 * client is built are visible through its getters.
 */
package com.welnemex.android.network

import com.welnemex.android.network.interceptor.AuthenticationInterceptor
import com.welnemex.android.network.interceptor.TimeBasedPasscodeInterceptor
import com.welnemex.android.network.persistence.EtagRepository
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.welnemex.android.utils.DateUtil
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.GripBus
import io.ktor.client.HttpClient
import kotlinx.coroutines.Dispatchers
import okhttp3.OkHttpClient

/** The token store of the signed-in user, in memory. */
class MemoryTokens(var jwt: String? = null, var totp: TimeBasedPasscodeConfiguration? = null) : TokenLocalDataSource {
    override fun jwt(): String? = jwt
    override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = totp
    /**
     * Both token updates simply replace jwt and ignore their time arguments, so there is no
     * separate high-priority token here.
     */
    override fun updateJwt(jwt: String, currentTimeInMillis: Long) { this.jwt = jwt }
    override fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long) { jwt = highPriorityJwt }
    override fun deleteJwt() { jwt = null }
    override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) { totp = configuration }
}

/**
 * Maps each full request URL to its ETag; saving again for the same URL overwrites the earlier
 * value.
 */
class MemoryEtags : EtagRepository {
    val etags = mutableMapOf<String, String>()
    override fun getEtag(url: String): String? = etags[url]
    override fun saveEtag(url: String, etag: String) { etags[url] = etag }
}

/** Keeps what is posted, in order. */
class RecordingBus : GripBus {
    val posted = mutableListOf<Any>()
    override var isEnabled: Boolean = true
    override fun register(subscriber: Any) = Unit
    override fun registerForReplay(subscriber: Any) = Unit
    override fun unregister(subscriber: Any) = Unit
    /**
     * post and postToMainThread append to the same list, so tests see one ordered record whichever
     * thread was asked for.
     */
    override fun post(event: Any) { posted += event }
    override fun postToMainThread(event: Any) { posted += event }
}

object TestDispatchers : DispatcherProvider {
    override val io = Dispatchers.IO
    /**
     * Unconfined runs UI work at once in the calling thread, up to its first suspension.
     */
    override val ui = Dispatchers.Unconfined
}

private object SystemTime : DateUtil.CurrentTimeProvider {
    override fun currentTime(): Long = System.currentTimeMillis()
    /**
     * Elapsed time comes from nanoTime converted to milliseconds, not from device uptime.
     */
    override fun elapsedRealtime(): Long = System.nanoTime() / 1_000_000
}

/** The interceptors as the app's network module sets them up. */
class AppInterceptors(val tokens: MemoryTokens, val etags: MemoryEtags = MemoryEtags()) {
    /**
     * Fixed user agent, client id and secret; these client credentials are what go out as Basic
     * auth when no token is stored.
     */
    val authentication = AuthenticationInterceptor({ tokens }, { SystemTime }, { "Android test" }, { "client" }, { "secret" })
    val passcode = TimeBasedPasscodeInterceptor({ tokens }, TimeBasedPasscodeGenerator())
    val etag = EtagInterceptor(etags)

    /**
     * Each call builds a new client with its own cookie jar, sharing the interceptor instances
     * above.
     */
    fun ktor(): HttpClient = httpClient(authentication, passcode, InMemoryCookieJar(), false, false, etag)

    fun okHttp(): OkHttpClient = OkHttpClient.Builder()
        .apply { authSetupConfig(authentication, passcode, InMemoryCookieJar(), false, false, etag) }
        .build()
}
