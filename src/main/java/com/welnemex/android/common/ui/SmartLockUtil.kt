package com.welnemex.android.common.ui

import android.content.Context
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.common.api.ResolvableApiException

sealed class RequestSmartlockCredentialsResult {
    data class Success(val credential: Credential?) : RequestSmartlockCredentialsResult()
    data class ResolutionRequired(val exception: ResolvableApiException) : RequestSmartlockCredentialsResult()
    object NoCredentials : RequestSmartlockCredentialsResult()
}

sealed class SaveSmartlockCredentialResult {
    object Success : SaveSmartlockCredentialResult()
    data class ResolutionRequired(val exception: ResolvableApiException) : SaveSmartlockCredentialResult()
}

/**
 * The device's saved sign-in credentials for this app: offered on the sign-in screen, saved
 * after a successful sign-in and deleted when they stop working. This build has no Play services
 * credential store, so the credentials are held for the life of the process only.
 */
class SmartLockUtil(@Suppress("UNUSED_PARAMETER") context: Context) {

    suspend fun requestCredentials(): RequestSmartlockCredentialsResult =
        synchronized(savedCredentials) { savedCredentials.lastOrNull() }
            ?.let { RequestSmartlockCredentialsResult.Success(it) }
            ?: RequestSmartlockCredentialsResult.NoCredentials

    suspend fun saveCredential(username: String, password: String): SaveSmartlockCredentialResult {
        synchronized(savedCredentials) {
            savedCredentials.removeAll { it.id == username }
            savedCredentials += Credential(id = username, password = password)
        }
        return SaveSmartlockCredentialResult.Success
    }

    suspend fun deleteCredential(username: String, password: String) {
        synchronized(savedCredentials) {
            savedCredentials.removeAll { it.id == username && it.password == password }
        }
    }

    private companion object {
        val savedCredentials = mutableListOf<Credential>()
    }
}
