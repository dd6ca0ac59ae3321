package com.welnemex.android.network.persistence

import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration

/**
 * Storage of the user's tokens, read and written by [TokenLocalDataSource].
 */
interface TokenDao {
    fun jwt(): String?
    fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration?
    fun updateJwt(jwt: String, requestTimestamp: Long)
    fun updateHighPriorityJwt(jwt: String, timestamp: Long)
    fun deleteJwt()
    fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration)
}
