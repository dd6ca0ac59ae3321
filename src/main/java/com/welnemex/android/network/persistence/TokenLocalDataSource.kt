package com.welnemex.android.network.persistence

import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration

/**
 * The signed-in user's tokens: the JWT sent with every request and the TOTP configuration.
 */
interface TokenLocalDataSource {
    fun jwt(): String?
    fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration?

    /** Stores a JWT the server sent back on a request made at [currentTimeInMillis]. */
    fun updateJwt(jwt: String, currentTimeInMillis: Long)

    /** Stores a JWT from sign-in or step-up authorization, issued at [issuedAt]. */
    fun updateHighPriorityJwt(highPriorityJwt: String, issuedAt: Long)
    fun deleteJwt()
    fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration)
}
