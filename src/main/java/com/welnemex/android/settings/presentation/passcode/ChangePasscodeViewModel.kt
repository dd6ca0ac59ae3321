/*
 * Drives a four-digit keypad through a step machine held in viewState. Digits accumulate in
 * entered, and the fourth digit hands the code to onPasscodeComplete, which acts on the current
 * step. CURRENT checks the code with the verify use case, NEW stores it, and CONFIRM compares it
 * and saves it, falling back to NEW on a mismatch. isBusy blocks input while a use case runs, and
 * signOut fires once when verification asks for it.
 */
package com.welnemex.android.settings.presentation.passcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.passcode.usecase.VerifyPasscodeResult
import com.welnemex.android.passcode.usecase.VerifyPasscodeUseCase
import com.welnemex.android.persistence.UserAuthRepository
import com.welnemex.android.user.usecase.ChangePasscodeUseCase
import com.welnemex.android.utils.DispatcherProvider

/**
 * Changes the passcode in three steps: the current passcode, the new one, and the new one again.
 * Too many wrong current passcodes sign the user out, as on the passcode screen.
 */
class ChangePasscodeViewModel(
    private val verifyPasscodeUseCase: VerifyPasscodeUseCase,
    private val userAuthRepository: UserAuthRepository,
    private val changePasscodeUseCase: ChangePasscodeUseCase,
) : ViewModel() {

    /**
     * DONE is terminal; no further digit is accepted.
     */
    enum class Step { CURRENT, NEW, CONFIRM, DONE }

    /**
     * attemptsRemaining is null until a wrong current passcode reports a count; mismatch marks a
     * failed confirmation until the next digit is typed.
     */
    data class ViewState(
        val step: Step,
        val entered: String,
        val newPasscode: String,
        val attemptsRemaining: Int?,
        val mismatch: Boolean,
        val isBusy: Boolean,
    )

    val viewState = NonNullMutableLiveData(ViewState(Step.CURRENT, "", "", null, false, false))
    val signOut = SingleLiveEvent<Unit>()

    fun onDigitEntered(digit: Char) {
        val state = viewState.value
        /**
         * The length guard keeps entered at four digits at most, so an extra tap cannot pass a
         * complete code a second time.
         */
        if (state.isBusy || state.step == Step.DONE || state.entered.length >= PASSCODE_LENGTH) return
        val entered = state.entered + digit
        viewState.update { it.copy(entered = entered, mismatch = false) }
        /**
         * Example: with 123 entered, typing 4 gives 1234, which starts the action for the current
         * step.
         */
        if (entered.length == PASSCODE_LENGTH) onPasscodeComplete(entered)
    }

    /**
     * dropLast on an empty string returns it empty, so a backspace with nothing entered changes
     * nothing.
     */
    fun onBackspace() = viewState.update { it.copy(entered = it.entered.dropLast(1)) }

    private fun onPasscodeComplete(passcode: String) {
        when (viewState.value.step) {
            Step.CURRENT -> {
                viewState.update { it.copy(isBusy = true) }
                verifyPasscodeUseCase.execute(passcode) { result ->
                    when (result) {
                        VerifyPasscodeResult.Success -> viewState.update {
                            // A passed check clears the attempt count shown after earlier
                            // failures.
                            it.copy(step = Step.NEW, entered = "", attemptsRemaining = null, isBusy = false)
                        }
                        is VerifyPasscodeResult.AttemptFailed -> viewState.update {
                            it.copy(entered = "", attemptsRemaining = result.attemptsRemaining, isBusy = false)
                        }
                        VerifyPasscodeResult.SignOut -> {
                            viewState.update { it.copy(entered = "", isBusy = false) }
                            signOut.value = Unit
                        }
                    }
                }
            }
            // The new passcode is held only in memory until the confirmation matches it.
            Step.NEW -> viewState.update { it.copy(step = Step.CONFIRM, entered = "", newPasscode = passcode) }
            Step.CONFIRM -> if (passcode == viewState.value.newPasscode) {
                viewState.update { it.copy(isBusy = true) }
                changePasscodeUseCase.execute(passcode) {
                    // When the change use case calls back, the stored attempt count is reset to
                    // zero and the flow ends.
                    userAuthRepository.setNumberOfAttempts(0)
                    viewState.update { it.copy(step = Step.DONE, entered = "", isBusy = false) }
                }
            } else {
                // A mismatch discards the first entry and restarts the new-passcode step.
                viewState.update { it.copy(step = Step.NEW, entered = "", newPasscode = "", mismatch = true) }
            }
            Step.DONE -> Unit
        }
    }

    override fun onCleared() {
        verifyPasscodeUseCase.clear()
        changePasscodeUseCase.clear()
    }

    companion object {
        const val PASSCODE_LENGTH = 4
    }
}

/**
 * Holds the use case dependencies and builds the ViewModel through viewModelFactory.
 */
class ChangePasscodeViewModelFactory(
    private val verifyPasscodeUseCase: VerifyPasscodeUseCase,
    private val userAuthRepository: UserAuthRepository,
    private val changePasscodeUseCase: ChangePasscodeUseCase,
    @Suppress("unused") private val dispatcherProvider: DispatcherProvider,
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        ChangePasscodeViewModel(verifyPasscodeUseCase, userAuthRepository, changePasscodeUseCase)
    }
}
