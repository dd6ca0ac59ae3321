package com.welnemex.android.database.conversation

import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.conversations.common.network.TOTPConfig
import com.welnemex.conversations.common.network.TokenStorage

class SqliteTokenStorage(private val tokenLocalDataSource: TokenLocalDataSource) : TokenStorage {

    override fun getJwt(): String? = tokenLocalDataSource.jwt()

    /**
     * Null when no passcode configuration is stored. Only the secret and the interval are copied
     * across.
     */
    override fun getTotp(): TOTPConfig? = tokenLocalDataSource.timeBasedPasscodeConfiguration()?.let {
        TOTPConfig(it.secret, it.interval)
    }

    /**
     * requestTimestamp is stored alongside the token and is not checked here.
     */
    override fun setJwt(jwt: String, requestTimestamp: Long) = tokenLocalDataSource.updateJwt(jwt, requestTimestamp)

    override fun setTotp(totp: TOTPConfig) {
        tokenLocalDataSource.updateTimeBasedPasscodeConfiguration(
            TimeBasedPasscodeConfiguration(totp.secret, totp.interval),
        )
    }
}
