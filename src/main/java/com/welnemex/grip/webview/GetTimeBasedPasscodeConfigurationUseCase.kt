/*
 * Returns the stored time-based passcode configuration, read from the token local data source each
 * time run is called.
 */
package com.welnemex.grip.webview

import com.welnemex.android.network.persistence.TokenLocalDataSource

class GetTimeBasedPasscodeConfigurationUseCase(
    private val tokenLocalDataSource: TokenLocalDataSource
) {
    suspend fun run() = tokenLocalDataSource.timeBasedPasscodeConfiguration()
}
