/*
 * Decoded from the version-check body; migration holds the details that only the two migration
 * statuses use.
 */
package com.welnemex.android.sync.network

import com.welnemex.android.sync.usecase.AppUpdateResult
import kotlinx.serialization.Serializable

/**
 * The server's answer about one app version.
 */
@Serializable
data class AppVersionStatusResponse(
    val status: Status,
    val migration: AppUpdateResult.MigrationInfo? = null,
) {
    @Serializable
    enum class Status { SUPPORTED, UPDATE_REQUIRED, MIGRATION_REQUIRED, MIGRATION_SUGGESTED }
}
