/*
 * Adds an Authorization header to each request, using the stored token or, when none is stored,
 * Basic credentials built from the client id and secret. Any Authorization header on the response
 * is saved back as the new token, along with the time the request started.
 */
package com.welnemex.conversations.common.network

import com.welnemex.conversations.common.util.DateTimeFactory
import okhttp3.Interceptor
import okhttp3.Response
import okio.ByteString

class AuthenticationInterceptor(
  private val tokenStorage: TokenStorage,
  private val dateTimeFactory: DateTimeFactory
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    // The timestamp is taken before the call proceeds, so it marks when the request started rather
    // than when the response arrived.
    val requestTimestamp = dateTimeFactory.elapsedRealtime()
    val response = chain.proceed(chain.request().newBuilder().addHeader("Authorization", getToken()).build())
    response.header("Authorization")?.let { tokenStorage.setJwt(jwt = it, requestTimestamp = requestTimestamp) }
    return response
  }

  private fun getToken(): String = tokenStorage.getJwt() ?: "Basic " + getDefaultCredentials()

  private fun getDefaultCredentials() = ByteString.of(*"$CLIENT_ID:$CLIENT_SECRET".toByteArray(Charsets.UTF_8)).base64()

  private companion object {
    const val CLIENT_ID = "CLIENT_ID_PLACEHOLDER"
    const val CLIENT_SECRET = "CLIENT_SECRET_PLACEHOLDER"
  }
}
