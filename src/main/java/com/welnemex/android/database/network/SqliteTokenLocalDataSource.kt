package com.welnemex.android.database.network

import com.welnemex.android.network.persistence.TokenDao
import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration

/**
 * SQLite implementation of [TokenLocalDataSource], handling managing local JWT and totp tokens
 */
class SqliteTokenLocalDataSource(
        private val tokenDao: TokenDao
) : TokenLocalDataSource {

    /**
     * Retrieve locally stored jwt
     */
    override fun jwt(): String? = tokenDao.jwt()

    /**
     * Retrieve locally stored TOTP configuration
     */
    override fun timeBasedPasscodeConfiguration(): TimeBasedPasscodeConfiguration? = tokenDao.timeBasedPasscodeConfiguration()

    /**
     * Store updated jwt and "last updated at" timestamp
     */
    override fun updateJwt(jwt: String, requestTimestamp: Long) {
        // The jwt and the time of its request go to the DAO in one call, so they are stored as a
        // pair.
        tokenDao.updateJwt(jwt, requestTimestamp)
    }

    /**
     * Store high priority jwt and timestamp
     */
    override fun updateHighPriorityJwt(jwt: String, timestamp: Long) {
        // Uses its own DAO call, apart from updateJwt, so the high priority jwt is written
        // separately from the regular one.
        tokenDao.updateHighPriorityJwt(jwt, timestamp)
    }

    /**
     * Delete jwt
     */
    override fun deleteJwt() {
        // Removes the jwt through the DAO; the TOTP configuration is not touched here.
        tokenDao.deleteJwt()
    }

    /**
     * Update TOTP configurations
     */
    override fun updateTimeBasedPasscodeConfiguration(configuration: TimeBasedPasscodeConfiguration) {
        tokenDao.updateTimeBasedPasscodeConfiguration(configuration)
    }
}
