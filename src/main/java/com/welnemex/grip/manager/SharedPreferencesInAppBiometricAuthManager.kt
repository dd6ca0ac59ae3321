package com.welnemex.grip.manager

import android.content.Context
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.sharedpreferences.framework.UserScopedSharedPreferencesManager
import java.util.UUID

/**
 * Remembers, in the local user's preferences, whether the user was already asked to sign in to
 * the app with biometrics.
 */
class SharedPreferencesInAppBiometricAuthManager(context: Context, localUserId: UUID) :
    UserScopedSharedPreferencesManager(context, localUserId), InAppBiometricAuthManager {

    private val promptedUserForBiometricAuthIntoApp = createEntry(KEY_PROMPTED_FOR_BIOMETRIC_AUTH, false)

    override fun hasPromptedUserForBiometricAuthIntoApp(): Boolean = promptedUserForBiometricAuthIntoApp.get()

    fun setHasPromptedUserForBiometricAuthIntoApp(prompted: Boolean) = promptedUserForBiometricAuthIntoApp.set(prompted)

    private companion object {
        const val KEY_PROMPTED_FOR_BIOMETRIC_AUTH = "has_prompted_user_for_biometric_auth_into_app"
    }
}
