/*
 * When a TOTP configuration is stored, adds a TOTPCode header holding a passcode generated from
 * its secret and interval; otherwise the request goes on unchanged.
 */
package com.welnemex.conversations.common.network

import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import okhttp3.Interceptor
import okhttp3.Response

class TimeBasedPasscodeInterceptor(
  private val tokenStorage: TokenStorage,
  private val timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator
) : Interceptor {

  override fun intercept(chain: Interceptor.Chain): Response {
    val totpToken = tokenStorage.getTotp()
    // A new code is generated for every request rather than cached, so each one uses the time at
    // which it is sent.
    val request = totpToken?.let { chain.request().newBuilder().addHeader("TOTPCode", generateCode(it)).build() }
    return chain.proceed(request ?: chain.request())
  }

  private fun generateCode(totpConfig: TOTPConfig): String = timeBasedPasscodeGenerator.generateCode(totpConfig.secret, totpConfig.interval)
}
