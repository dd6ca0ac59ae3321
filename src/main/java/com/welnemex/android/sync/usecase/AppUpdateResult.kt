package com.welnemex.android.sync.usecase

import kotlinx.serialization.Serializable

/**
 * What the server says about the running app version.
 */
sealed class AppUpdateResult {
    /** The app must be replaced by another one before it can sync. */
    data class MigrationRequired(val migrationInfo: MigrationInfo) : AppUpdateResult()

    /** Another app is recommended; this one still syncs. */
    data class MigrationSuggested(val migrationInfo: MigrationInfo) : AppUpdateResult()

    /** This version is no longer supported. */
    object NeedsUpdate : AppUpdateResult()

    /** This version is supported. */
    object UpToDate : AppUpdateResult()

    /** The server could not be asked. */
    object Unknown : AppUpdateResult()

    @Serializable
    data class MigrationInfo(val message: String, val newPackageName: String)
}
