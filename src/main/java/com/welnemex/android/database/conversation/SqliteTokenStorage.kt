/*
 * Bridges TokenStorage to TokenLocalDataSource. The JWT passes through unchanged, while TOTPConfig
 * and TimeBasedPasscodeConfiguration are converted into each other by copying secret and interval.
 */
package com.welnemex.android.database.conversation

import com.welnemex.android.network.persistence.TokenLocalDataSource
import com.welnemex.android.network.totp.TimeBasedPasscodeConfiguration
import com.welnemex.conversations.common.network.TOTPConfig
import com.welnemex.conversations.common.network.TokenStorage

class SqliteTokenStorage(private val tokenLocalDataSource: TokenLocalDataSource) : TokenStorage {

    override fun getJwt(): String? = tokenLocalDataSource.jwt()

    /**
     * Returns null when no configuration is stored; otherwise it builds a TOTPConfig from that
     * configuration's secret and interval.
     */
    override fun getTotp(): TOTPConfig? = tokenLocalDataSource.timeBasedPasscodeConfiguration()?.let {
        TOTPConfig(it.secret, it.interval)
    }

    /**
     * The request timestamp is forwarded to the data source together with the token.
     */
    override fun setJwt(jwt: String, requestTimestamp: Long) = tokenLocalDataSource.updateJwt(jwt, requestTimestamp)

    /**
     * Without a configuration there is nothing to store; the stored one stays.
     */
    override fun setTotp(totp: TOTPConfig?) {
        if (totp == null) return
        tokenLocalDataSource.updateTimeBasedPasscodeConfiguration(
            TimeBasedPasscodeConfiguration(totp.secret, totp.interval),
        )
    }
}
