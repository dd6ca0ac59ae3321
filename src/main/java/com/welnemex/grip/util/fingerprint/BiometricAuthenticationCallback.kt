package com.welnemex.grip.util.fingerprint

import androidx.biometric.BiometricPrompt
import com.welnemex.android.common.ui.BiometricUtil

/**
 * Hands the prompt's results to the app's [BiometricUtil.BiometricCallback]. A canceled prompt
 * (the user backed out or tapped the negative button) is reported as an error like any other, with
 * its error code, so the caller decides what it means.
 */
class BiometricAuthenticationCallback(
    private val callback: BiometricUtil.BiometricCallback,
    @Suppress("UNUSED_PARAMETER") biometricUtil: BiometricUtil,
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        callback.onAuthenticationSucceeded()
    }

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        callback.onAuthenticationError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        callback.onAuthenticationFailed()
    }
}
