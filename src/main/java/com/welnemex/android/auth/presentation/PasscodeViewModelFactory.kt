/*
 * Backs the passcode screen and builds it through a ViewModelProvider factory. The view state
 * comes from an Rx stream that is subscribed at construction and disposed in onCleared. Each
 * passcode entry or biometric success runs in viewModelScope and ends by publishing a result. On
 * success, the success use case runs before the result is set, so observers see the result only
 * after that work.
 */
package com.welnemex.android.auth.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.auth.usecase.ObservePasscodeViewStateUseCase
import com.welnemex.android.auth.usecase.PasscodeSuccessUseCase
import com.welnemex.android.auth.usecase.PasscodeViewState
import com.welnemex.android.common.ui.BiometricUtil
import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.persistence.InAppBiometricAuthManager
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.persistence.UserProfileManager
import com.welnemex.android.user.model.SignOutReason
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.launch
import java.util.UUID

/** The passcode gate: shows whose passcode it asks for, checks each entry, and signs the user out after too many wrong ones. */
class PasscodeViewModel(
    private val biometricUtil: BiometricUtil,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val userProfileManager: UserProfileManager,
    private val userManager: UserManager,
    observePasscodeViewStateUseCase: ObservePasscodeViewStateUseCase,
    private val verifyPasscodeUseCase: VerifyPasscodeUseCase,
    private val passcodeSuccessUseCase: PasscodeSuccessUseCase,
) : ViewModel() {
    private val mutableViewState = MutableLiveData<PasscodeViewState>()
    val viewState: LiveData<PasscodeViewState> = mutableViewState

    private val mutableResult = MutableLiveData<VerifyPasscodeResult>()
    val result: LiveData<VerifyPasscodeResult> = mutableResult

    /**
     * postValue is used so that emissions from any thread reach the LiveData; the subscription
     * starts as soon as the view model is built, before any observer.
     */
    private val subscription: Disposable = observePasscodeViewStateUseCase.observe().subscribe(mutableViewState::postValue)

    /** Offer biometrics when the device has them enrolled and the user already agreed to use them for the app. */
    val canUseBiometrics: Boolean
        get() = biometricUtil.hasEnrolledBiometricsOnDevice() && inAppBiometricAuthManager.hasPromptedUserForBiometricAuthIntoApp()

    fun onPasscodeEntered(passcode: String) {
        viewModelScope.launch {
            val outcome = verifyPasscodeUseCase.run(passcode)
            if (outcome == VerifyPasscodeResult.Success) passcodeSuccessUseCase.run(Unit)
            // On SignOut the active user is removed with the exceeded-attempts reason; with no
            // active user nothing is removed, but the SignOut result is still published.
            if (outcome == VerifyPasscodeResult.SignOut) userManager.activeUserId.orNull()?.let(::signOut)
            // Set inside viewModelScope after the success or sign-out work, so the screen reacts
            // only once that work is done.
            mutableResult.value = outcome
        }
    }

    /**
     * A biometric success skips verification and is treated like a correct passcode.
     */
    fun onBiometricAuthenticated() {
        viewModelScope.launch {
            passcodeSuccessUseCase.run(Unit)
            mutableResult.value = VerifyPasscodeResult.Success
        }
    }

    private fun signOut(localUserId: UUID) = userProfileManager.removeUser(localUserId, SignOutReason.ExceededPasscodeAttempts)

    override fun onCleared() = subscription.dispose()
}

/**
 * Holds every dependency, so the framework can build the view model through create.
 */
class PasscodeViewModelFactory(
    private val biometricUtil: BiometricUtil,
    private val inAppBiometricAuthManager: InAppBiometricAuthManager,
    private val userProfileManager: UserProfileManager,
    private val userManager: UserManager,
    private val observePasscodeViewStateUseCase: ObservePasscodeViewStateUseCase,
    private val verifyPasscodeUseCase: VerifyPasscodeUseCase,
    private val passcodeSuccessUseCase: PasscodeSuccessUseCase,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: whatever class is asked for, a PasscodeViewModel is returned.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PasscodeViewModel(
        biometricUtil, inAppBiometricAuthManager, userProfileManager, userManager,
        observePasscodeViewStateUseCase, verifyPasscodeUseCase, passcodeSuccessUseCase,
    ) as T
}
