/*
 * Request and response bodies for the user endpoints, plus the mapping of server preferences to
 * the domain model.
 */
package com.welnemex.android.user.network

import com.welnemex.android.user.model.UserVo
import com.welnemex.android.user.model.UserPreferences
import com.welnemex.android.user.model.UserPreferencesSyncStatus
import kotlinx.serialization.Serializable

data class UpdateUserBody(val user: UserVo)

/**
 * A null [preferredName] deletes the preferred name.
 */
data class PatchUserBody(val preferredName: String?)

/**
 * [activity] names what the user did, e.g. "appOpened".
 */
data class UserActivityRequest(val activity: String)

data class NetworkEncryptedUserIdResponse(val encryptedUserId: String)

@Serializable
data class UsernameBody(val username: String)

/**
 * When a field is missing from the JSON it decodes as false or 0.
 */
@Serializable
data class NetworkUserPreferences(
    val runningBalanceEnabled: Boolean = false,
    val lastUpdated: Long = 0,
)

/**
 * Server data holds no pending local change, so the status is always NONE, and lastUpdated becomes
 * the sync timestamp.
 */
fun NetworkUserPreferences.toDomain(): UserPreferences =
    UserPreferences(
        runningBalanceEnabled = runningBalanceEnabled,
        syncStatus = UserPreferencesSyncStatus.NONE,
        syncTimestamp = lastUpdated,
    )

@Deprecated(message = "Network model of an address; use model.Address.")
data class UpdatedAddress(
    val streetAddress1: String?,
    val streetAddress2: String?,
    val city: String?,
    val state: String?,
    val zip: String?,
)
