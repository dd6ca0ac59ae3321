package com.welnemex.android.network.interceptor

import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Intercepts outgoing HTTP traffic and applies a "TOTPCode" header containing the Time-based passcode (TOTP).
 *
 * @param tokenLocalDataSource The [TokenLocalDataSource] to retrieve the locally stored configuration
 * @param timeBasedPasscodeGenerator The [TimeBasedPasscodeGenerator] to generate the time based passcode
 */
class TimeBasedPasscodeInterceptor(
        tokenLocalDataSource: () -> TokenLocalDataSource,
        private val timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator
) : Interceptor {
    private val tokenLocalDataSource: TokenLocalDataSource by lazy(tokenLocalDataSource)
    /**
     * Intercepts the outgoing HTTP request to apply the time based passcode header when a configuration is stored.
     * @param chain The [Interceptor.Chain]
     * @return The [Response] after it goes through the chain
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        // Read on every request, so a newly stored configuration applies from the next call. With
        // none stored, the request goes out unchanged.
        val timeBasedPasscodeData = tokenLocalDataSource.timeBasedPasscodeConfiguration()
        return timeBasedPasscodeData
            ?.let { chain.request().newBuilder().addHeader("TOTPCode", it.generateCode()).build() }
            .let { chain.proceed(it ?: chain.request()) }
    }

    /**
     * The code is generated when the request is sent, from the stored secret and interval.
     */
    private fun TimeBasedPasscodeConfiguration.generateCode(): String =
            timeBasedPasscodeGenerator.generateCode(secret, interval)
}
