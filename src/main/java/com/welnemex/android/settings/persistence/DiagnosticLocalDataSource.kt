package com.welnemex.android.settings.persistence

import arrow.core.Either

/**
 * Reads the app's diagnostic log (app, device and user data followed by the log file) through [readLog].
 */
class DiagnosticLocalDataSource(
    private val readLog: () -> String,
) {

    suspend fun getDiagnosticLog(): Either<Throwable, String> = Either.catch { readLog() }
}
