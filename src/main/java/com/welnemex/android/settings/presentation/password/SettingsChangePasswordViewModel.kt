/*
 * Keeps one SettingsChangePasswordViewState in viewState and updates it from three use cases. The
 * rules load once in init, each edit of the new password starts a fresh check, and submit sends
 * the old and new passwords. Check answers that arrive after the text has changed are dropped, so
 * the validity flags describe the latest input. Server outcomes become dialogs, a one-shot
 * high-risk event, or, on success, a credential save followed by passwordChanged.
 */
package com.welnemex.android.settings.presentation.password

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.SmartLockUtil
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.password.network.UpdatePasswordBody
import com.welnemex.android.password.usecase.ChangePasswordUseCase
import com.welnemex.android.password.usecase.GetPasswordRulesResult
import com.welnemex.android.password.usecase.GetPasswordRulesUseCase
import com.welnemex.android.password.usecase.UpdatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordResult
import com.welnemex.android.password.usecase.ValidatePasswordUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.execute
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Changes the signed-in user's password: the server's rules are shown, each new password is
 * checked against them, and a changed password is saved to Smart Lock for the user's username.
 */
class SettingsChangePasswordViewModel(
    private val getPasswordRulesUseCase: GetPasswordRulesUseCase,
    private val validateChangedPasswordUseCase: ValidatePasswordUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val userManager: UserManager,
    private val smartLockUtil: SmartLockUtil,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /**
     * Starts empty, with isLoadingRules true and the new password not yet valid, so submit is
     * disabled.
     */
    val viewState = NonNullMutableLiveData(
        SettingsChangePasswordViewState("", emptyList(), "", "", false, null, false, true, emptyList(), false, false)
    )
    val navigateToHighRisk = SingleLiveEvent<Unit>()

    init {
        getPasswordRulesUseCase.execute { result ->
            val rules = (result as? GetPasswordRulesResult.Success)?.rules.orEmpty()
            viewState.update { it.copy(passwordRules = rules, isLoadingRules = false) }
        }
    }

    /**
     * Editing the current password clears the incorrect-password flag left by a previous submit.
     */
    fun onCurrentPasswordChanged(password: String) =
        viewState.update { it.copy(currentPassword = password, isCurrentPasswordIncorrect = false) }

    fun onConfirmPasswordChanged(password: String) = viewState.update { it.copy(confirmPassword = password) }

    fun onNewPasswordChanged(password: String) {
        // The same text arriving again is ignored, so no duplicate check starts.
        if (password == viewState.value.newPassword) return
        // The new text is stored through NewPasswordChangedUpdate before any check; empty text
        // stops here without a request.
        viewState.update(NewPasswordChangedUpdate(password))
        if (password.isEmpty()) return
        // Asks the use case to cancel the previous check before a new one starts.
        validateChangedPasswordUseCase.cancelExistingWork()
        // In the callback, an answer for text the user has since changed is dropped; for example,
        // typing ab and then abc discards a late answer for ab.
        validateChangedPasswordUseCase.execute(password) { result ->
            if (viewState.value.newPassword != password) return@execute
            viewState.update {
                when (result) {
                    // A user for whom validation is not available counts as valid; any other
                    // unlisted result marks the password invalid with no rules listed.
                    ValidatePasswordResult.PasswordValid, ValidatePasswordResult.ValidationNotAvailableForUser ->
                        it.copy(violatedRules = emptyList(), isNewPasswordValid = true)
                    is ValidatePasswordResult.PasswordInvalid ->
                        it.copy(violatedRules = result.violatedPasswordRules, isNewPasswordValid = false)
                    else -> it.copy(violatedRules = emptyList(), isNewPasswordValid = false)
                }
            }
        }
    }

    fun onSubmitClicked() {
        val state = viewState.value
        // Rechecks isSubmitEnabled, so a stale tap cannot send while a request runs or while the
        // input is invalid.
        if (!state.isSubmitEnabled) return
        viewState.update { it.copy(isSubmitting = true) }
        // Sends the snapshot taken at the tap, so edits made while the request runs are not sent.
        changePasswordUseCase.execute(UpdatePasswordBody(newPassword = state.newPassword, oldPassword = state.currentPassword)) { result ->
            viewState.update { it.copy(isSubmitting = false) }
            // isSubmitting is already cleared for every outcome before this branch runs.
            when (result) {
                UpdatePasswordResult.Success -> onPasswordChanged(state.newPassword)
                is UpdatePasswordResult.PasswordInvalid -> viewState.update {
                    // oldPasswordInvalid flags the current field; the server's violated rules
                    // replace the ones from the local check, and an empty list keeps the new
                    // password valid.
                    it.copy(
                        isCurrentPasswordIncorrect = result.oldPasswordInvalid,
                        violatedRules = result.violatedPasswordRules,
                        isNewPasswordValid = result.violatedPasswordRules.isEmpty(),
                    )
                }
                // A single-shot event; this outcome shows no dialog.
                UpdatePasswordResult.NeedsHighRiskAuth -> navigateToHighRisk.value = Unit
                UpdatePasswordResult.MemoMode -> showDialog(R.string.maintenance_mode_error_message)
                UpdatePasswordResult.Error -> showDialog(R.string.something_went_wrong_on_our_end_please_try_again)
            }
        }
    }

    fun onDialogDismissed() = viewState.update { it.copy(dialog = null) }

    /**
     * The credential is saved on the IO dispatcher, and passwordChanged is set only after the save
     * finishes, or at once when activeUser holds no user.
     */
    private fun onPasswordChanged(newPassword: String) {
        viewModelScope.launch {
            userManager.activeUser.fold({ null }, { it.username })?.let { username ->
                withContext(dispatcherProvider.io) { smartLockUtil.saveCredential(username, newPassword) }
            }
            viewState.update { it.copy(passwordChanged = true) }
        }
    }

    /**
     * Every dialog here has a single OK button.
     */
    private fun showDialog(message: Int) = viewState.update {
        it.copy(dialog = ConfirmationDialogViewState(message = message.asStringProvider(), positiveButton = R.string.ok.asStringProvider()))
    }

    /**
     * Releases all three use cases.
     */
    override fun onCleared() {
        getPasswordRulesUseCase.clear()
        validateChangedPasswordUseCase.clear()
        changePasswordUseCase.clear()
    }
}

/**
 * Holds the dependencies and builds the ViewModel with all of them through viewModelFactory.
 */
class SettingsChangePasswordViewModelFactory(
    private val getPasswordRulesUseCase: GetPasswordRulesUseCase,
    private val validateChangedPasswordUseCase: ValidatePasswordUseCase,
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val userManager: UserManager,
    private val smartLockUtil: SmartLockUtil,
    private val dispatcherProvider: DispatcherProvider,
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        SettingsChangePasswordViewModel(
            getPasswordRulesUseCase, validateChangedPasswordUseCase, changePasswordUseCase, userManager, smartLockUtil, dispatcherProvider,
        )
    }
}
