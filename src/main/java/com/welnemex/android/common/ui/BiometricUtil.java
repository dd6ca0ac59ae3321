package com.welnemex.android.common.ui;

import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Biometric sign-in on this device: whether it can be used, and the prompt that asks for it.
 */
public interface BiometricUtil {
    boolean isBiometricAuthAvailableOnDevice();

    boolean hasEnrolledBiometricsOnDevice();

    void authenticate(BiometricPrompt biometricPrompt, boolean isEnablingBiometrics);

    void cancelAuthentication(BiometricPrompt biometricPrompt);

    BiometricPrompt createBiometricPrompt(BiometricCallback callback, Fragment fragment);

    BiometricPrompt createBiometricPrompt(BiometricCallback callback, FragmentActivity activity);

    void enrollBiometricsOnDevice(Context context);

    /** The outcome of one biometric prompt. */
    interface BiometricCallback {
        void onAuthenticationSucceeded();

        void onAuthenticationError(int errorCode, CharSequence errorMessage);

        void onAuthenticationFailed();
    }
}
