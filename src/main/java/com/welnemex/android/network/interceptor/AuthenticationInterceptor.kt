package com.welnemex.android.network.interceptor

import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.utils.DateUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.ByteString

/**
 * Sets the authorization and user agent request headers. If a token is stored in the [TokenLocalDataSource] then that
 * will be used. Otherwise, the authorization header will be set with Basic Authentication credentials via
 * [getBase64Credentials].
 *
 * Any response with the authorization header will be used to update the cached token as well.
 *
 * @param tokenLocalDataSource The [TokenLocalDataSource] to retrieve the locally stored token
 */
class AuthenticationInterceptor(
        tokenLocalDataSource: () -> TokenLocalDataSource,
        timeProvider: () -> DateUtil.CurrentTimeProvider,
        userAgentProvider: () -> String,
        clientIdProvider: () -> String,
        clientSecretProvider: () -> String
) : Interceptor {
    /**
     * Each provider runs at most once, on first use. Its value is then kept for the interceptor's
     * lifetime.
     */
    private val tokenLocalDataSource: TokenLocalDataSource by lazy(tokenLocalDataSource)
    private val timeProvider: DateUtil.CurrentTimeProvider by lazy(timeProvider)
    private val userAgent: String by lazy(userAgentProvider)
    private val clientId: String by lazy(clientIdProvider)
    private val clientSecret: String by lazy(clientSecretProvider)

    /**
     * Intercepts the outgoing HTTP request to apply the authorization and user agent headers to it.
     * @param chain The [Interceptor.Chain]
     * @return The [Response] after it goes through the chain
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read before proceeding, so a refreshed token is stamped with when the request left, not
        // when the response came back.
        val currentTimeInMillis = timeProvider.elapsedRealtime()

        // Without a stored JWT this sends Basic credentials. For example, client id "abc" and
        // secret "xyz" give "Basic YWJjOnh5eg==". A stored JWT is sent as-is with no prefix.
        // addHeader appends, so an existing Authorization header stays.
        val newRequest = chain.request().newBuilder()
            .addHeader("Authorization", getToken())
            .addHeader("User-Agent", userAgent)
            .build()
        val response = chain.proceed(newRequest)

        // Any response carrying this header replaces the stored token, whatever its status code.
        response.header("Authorization")?.let {
            tokenLocalDataSource.updateJwt(
                jwt = it,
                currentTimeInMillis = currentTimeInMillis
            )
        }

        return response
    }

    /**
     * Gets the stored JWT token to be applied to the outgoing HTTP request. If no token can be found it will return
     * the base64 credentials using the [getBase64Credentials] method.
     * @return A [String] representing the user's token/identity.
     */
    @Suppress("Unused")
    private fun getToken(): String = tokenLocalDataSource.jwt() ?: "Basic ${getBase64Credentials()}"

    /**
     * Encodes the credentials from the consumer key and consumer secret in [clientId] and [clientSecret] in base64
     * encoding.
     *
     * @return The basic auth credentials from the consumer client id and consumer private key.
     */
    private fun getBase64Credentials() = ByteString.of(*"$clientId:$clientSecret".toByteArray()).base64()
}
