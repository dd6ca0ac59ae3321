/*
 * Implements BiometricUtil on top of androidx.biometric. It reports whether biometric hardware is
 * usable and whether anything is enrolled; the enrollment check requires the availability check to
 * pass first. It builds BiometricPrompt instances for a fragment or activity, with callbacks on
 * the main thread, and shows one of two prompt setups: enabling biometrics or signing in. When
 * nothing is enrolled, enrollBiometricsOnDevice opens a settings screen.
 */
package com.welnemex.grip.util.fingerprint

import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.grip.R

class AndroidBiometricUtil(
    private val context: Context
) : BiometricUtil {
    /**
     * Only the no-hardware and hardware-unavailable codes give false. Success, none-enrolled and
     * any other status give true, so true does not mean a prompt will succeed.
     */
    override fun isBiometricAuthAvailableOnDevice() =
            when (BiometricManager.from(context).canAuthenticate()) {
                BIOMETRIC_ERROR_NO_HARDWARE, BIOMETRIC_ERROR_HW_UNAVAILABLE -> false
                else -> true
            }

    override fun hasEnrolledBiometricsOnDevice(): Boolean {
        return isBiometricAuthAvailableOnDevice() &&
                managerHasEnrolledBiometrics()
    }

    /**
     * isPixel4 devices go through BiometricManager, where any status other than none-enrolled
     * counts as enrolled. Other devices ask FingerprintManagerCompat, which only knows about
     * fingerprints.
     */
    private fun managerHasEnrolledBiometrics() =
        if (isPixel4())
            BiometricManager.from(context).canAuthenticate() != BIOMETRIC_ERROR_NONE_ENROLLED
        else
            try {
                FingerprintManagerCompat.from(context).hasEnrolledFingerprints()
            } catch (ise: IllegalStateException) {
                // rather than crash, we'll just treat it as if nothing is enrolled
                false
            }

    /**
     * True when the device has a secure lock screen. This decides whether the sign-in prompt may
     * fall back to the device credential.
     */
    private fun shouldSetDeviceCredentialAllowed(): Boolean {
        return (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
    }

    override fun authenticate(biometricPrompt: BiometricPrompt, isEnablingBiometrics: Boolean) {
        // The enabling prompt never allows the device credential and requires explicit
        // confirmation. The sign-in branch below turns confirmation off.
        val promptInfo = if (isEnablingBiometrics) {
            BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.biometric_sign_in))
                .setSubtitle(context.getString(R.string.enable_biometrics_for_your_account, PRODUCT_NAME))
                .setDescription(context.getString(R.string.user_biometric_prompt_message))
                .setNegativeButtonText(context.getString(R.string.no_thanks))
                .setDeviceCredentialAllowed(false)
                .setConfirmationRequired(true)
                .build()
        } else {
            val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
                .setTitle(context.getString(R.string.sign_in))
                .setDescription(context.getString(R.string.sign_in_to_your_account, PRODUCT_NAME))
                .setDeviceCredentialAllowed(shouldSetDeviceCredentialAllowed())
                .setConfirmationRequired(false)

            // PromptInfo.Builder.build throws if a negative button is combined with
            // device-credential fallback, or if neither is set. So the dismiss button is added
            // only when credentials are not allowed.
            if (!shouldSetDeviceCredentialAllowed()) {
                promptInfoBuilder.setNegativeButtonText(context.getString(R.string.dismiss))
            }

            promptInfoBuilder.build()
        }
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Only cancels on API 29 (Q) and above; on older releases this does nothing and the prompt
     * stays open.
     */
    override fun cancelAuthentication(biometricPrompt: BiometricPrompt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            biometricPrompt.cancelAuthentication()
        }
    }

    override fun createBiometricPrompt(
        callback: BiometricUtil.BiometricCallback,
        fragment: Fragment
    ): BiometricPrompt {
        // The context's main executor makes the wrapped callbacks run on the main thread.
        val executor = ContextCompat.getMainExecutor(context)
        return BiometricPrompt(fragment, executor, toPromptCallbacks(callback))
    }

    override fun createBiometricPrompt(
        callback: BiometricUtil.BiometricCallback,
        activity: FragmentActivity
    ): BiometricPrompt {
        val executor = ContextCompat.getMainExecutor(context)
        return BiometricPrompt(activity, executor, toPromptCallbacks(callback))
    }

    /**
     * Pairs the app-level callback with this util in BiometricAuthenticationCallback.
     */
    private fun toPromptCallbacks(callback: BiometricUtil.BiometricCallback): BiometricPrompt.AuthenticationCallback {
        return BiometricAuthenticationCallback(callback, this)
    }

    /**
     * True only when isGoogleDevice passes and the lowercased Build.DEVICE contains either of the
     * two listed names.
     */
    private fun isPixel4(): Boolean {
        return isGoogleDevice() && (Build.DEVICE.lowercase().contains("coral") ||
                Build.DEVICE.lowercase().contains("flame"))
    }

    private fun isGoogleDevice(): Boolean {
        return Build.MANUFACTURER.lowercase().contains("google")
    }

    override fun enrollBiometricsOnDevice(context: Context) {
        // The dedicated biometric-enroll action is used only when isGoogleDevice passes and the
        // SDK is R (30) or higher. Otherwise the security settings screen is used.
        val intent = if (isGoogleDevice() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent(Settings.ACTION_BIOMETRIC_ENROLL)
        } else {
            Intent(Settings.ACTION_SECURITY_SETTINGS)
        }

        try {
            // NEW_TASK is set because the context passed in need not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
            fallbackIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(fallbackIntent)
        }
    }

    companion object {
        /**
         * Passed as the format argument into the enable-biometrics and sign-in prompt strings.
         */
        private const val PRODUCT_NAME = "Sample Community Bank"
    }
}
