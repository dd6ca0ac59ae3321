/*
 * Defines the passcode screen's view model contract, the state it renders, and pure update
 * functions over that state. Each function in SignInPasscodeStateUpdates returns a lambda that
 * copies a SignInPasscodeModelState with some fields changed, so a caller can build the change
 * first and apply it to the current state later. The state holds both entries as strings of
 * digits, plus a step that says which entry the keypad is filling.
 */
package com.welnemex.grip.signin.passcode

import androidx.lifecycle.LiveData
import com.welnemex.android.common.ui.StringProvider

/** The create-a-passcode screen (four digits, then the same four again) and the biometrics offer. */
interface SignInPasscodeViewModel {
    val viewState: LiveData<out SignInPasscodeViewState>
    /**
     * Its values are PasscodeStep values, INITIAL or CONFIRMATION, not the digits themselves.
     */
    val enteredPasscode: LiveData<SignInPasscodeModelState.PasscodeStep>
    fun onDigitEntered(digit: Int)
    fun onBackspaceClicked()
    fun onErrorAcknowledged()
    fun onBiometricAuthEnabled()
    fun onBiometricAuthEnabledAfterEnrollingBiometrics()
    fun onBiometricPromptDismissed()
    fun onBiometricPromptDismissedAfterEnrollingBiometrics()
    fun onNoBiometricsEnrolledOnDevice()
    fun onAttemptToEnrollBiometrics()
    fun onBiometricsEnrolled()
    fun onBiometricsNotEnrolled()
    fun onBiometricEnrollmentDialogDismissed()
    fun onListenForBiometrics()
}

interface SignInPasscodeViewState {
    val passcodeState: SignInPasscodeModelState
}

data class SignInPasscodeModelState(
    val error: StringProvider?,
    val showBiometricAuthPrompt: Boolean,
    val enrollBiometrics: Boolean,
    val listenForBiometrics: Boolean,
    val initialPasscode: String,
    val confirmedPasscode: String,
    val step: PasscodeStep,
) {
    enum class PasscodeStep {
        INITIAL,
        CONFIRMATION,
    }
}

object SignInPasscodeStateUpdates {
    /**
     * Appends the digit's decimal text, so adding 7 to "12" gives "127". No length limit is kept
     * here.
     */
    fun addDigitToInitialPasscode(digit: Int): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(initialPasscode = it.initialPasscode + digit) }

    fun addDigitToConfirmedPasscode(digit: Int): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(confirmedPasscode = it.confirmedPasscode + digit) }

    /**
     * dropLast(1) on an empty string returns the empty string, so a backspace with nothing entered
     * changes nothing.
     */
    fun deleteLastInitialPasscodeValue(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(initialPasscode = it.initialPasscode.dropLast(1)) }

    fun deleteLastConfirmedPasscodeValue(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(confirmedPasscode = it.confirmedPasscode.dropLast(1)) }

    fun showConfirmationStep(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(step = SignInPasscodeModelState.PasscodeStep.CONFIRMATION) }

    fun showInitialStep(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(step = SignInPasscodeModelState.PasscodeStep.INITIAL) }

    /**
     * Clears both entries but leaves the step and the error as they are.
     */
    fun resetPasscodes(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(initialPasscode = "", confirmedPasscode = "") }

    fun showError(error: StringProvider): (SignInPasscodeModelState) -> SignInPasscodeModelState = { it.copy(error = error) }

    fun hideError(): (SignInPasscodeModelState) -> SignInPasscodeModelState = { it.copy(error = null) }

    /**
     * Showing the prompt also clears enrollBiometrics, and enrollBiometrics() below clears the
     * prompt, so each of these two updates turns the other flag off.
     */
    fun showBiometricAuthPrompt(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(showBiometricAuthPrompt = true, enrollBiometrics = false) }

    /**
     * Hiding the prompt also stops listening for biometrics.
     */
    fun hideBiometricAuthPrompt(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(showBiometricAuthPrompt = false, listenForBiometrics = false) }

    fun enrollBiometrics(): (SignInPasscodeModelState) -> SignInPasscodeModelState =
        { it.copy(enrollBiometrics = true, showBiometricAuthPrompt = false) }

    fun listenForBiometrics(): (SignInPasscodeModelState) -> SignInPasscodeModelState = { it.copy(listenForBiometrics = true) }
}
