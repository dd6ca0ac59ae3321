package com.welnemex.android.common.ui

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeGenerator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders

/**
 * Factory for creating [GlideUrl]s that contain authorization headers for accessing our api.
 *
 * @param tokenLocalDataSource Source of the user's jwt & time based passcode configuration
 * @param timeBasedPasscodeGenerator Generates a new time based passcode on demand based on some secret
 */
class AuthenticatedGlideUrlFactory(
    private val tokenLocalDataSource: TokenLocalDataSource,
    private val timeBasedPasscodeGenerator: TimeBasedPasscodeGenerator
) {
    fun createAuthenticatedUrl(url: String): GlideUrl {
        // The lambda headers are only evaluated when Glide reads the headers, not here. User-Agent
        // is a plain string taken now.
        val headers = LazyHeaders.Builder()
            .addHeader("Authorization") { tokenLocalDataSource.jwt() }
            .addHeader("TOTPCode") {
                // With no passcode configuration this yields null, and no code is generated.
                tokenLocalDataSource.timeBasedPasscodeConfiguration()?.let { secretAndInterval ->
                    timeBasedPasscodeGenerator.generateCode(
                        secretAndInterval.secret,
                        secretAndInterval.interval
                    )
                }
            }
            .addHeader(
                "User-Agent",
                ApiServiceVariables.getUserAgent()
            )
            .build()
        return GlideUrl(url, headers)
    }
}
