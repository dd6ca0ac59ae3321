package com.welnemex.android.persistence

/**
 * Whether the user was already asked to sign in to the app with biometrics.
 */
interface InAppBiometricAuthManager {
    fun hasPromptedUserForBiometricAuthIntoApp(): Boolean
}
