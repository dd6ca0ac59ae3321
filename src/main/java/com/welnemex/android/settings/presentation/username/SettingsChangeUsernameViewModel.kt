/*
 * Edits the signed-in user's username. The rules are loaded once, each typed value is checked by
 * the server, and a valid new value can be submitted. Validation answers are compared with the
 * current text, so late answers for older input are dropped. On success the active user entry is
 * saved again with the new name, and currentUsername moves to it, which turns submit off again.
 */
package com.welnemex.android.settings.presentation.username

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.SingleLiveEvent
import com.welnemex.android.common.ui.asStringProvider
import com.welnemex.android.common.ui.dialog.ConfirmationDialogViewState
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.user.network.ChangeUsernameResult
import com.welnemex.android.user.network.ValidateUsernameResult
import com.welnemex.android.user.persistence.UserManager
import com.welnemex.android.user.usecase.ChangeUsernameUseCase
import com.welnemex.android.user.usecase.GetUsernameRulesUseCase
import com.welnemex.android.user.usecase.ValidateUsernameUseCase
import com.welnemex.android.settings.R
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.android.utils.execute

/**
 * Changes the signed-in user's username after the server has checked it against its rules. The
 * new username is kept on the device's user entry, which sign-in reads.
 */
class SettingsChangeUsernameViewModel(
    private val changeUsernameUseCase: ChangeUsernameUseCase,
    private val validateUsernameUseCase: ValidateUsernameUseCase,
    private val getUsernameRulesUseCase: GetUsernameRulesUseCase,
    private val userManager: UserManager,
) : ViewModel() {

    data class ViewState(
        val currentUsername: String,
        val username: String,
        val rules: List<String>,
        val violatedRules: List<String>,
        val isValid: Boolean,
        val isSubmitting: Boolean,
        val dialog: ConfirmationDialogViewState?,
        val usernameChanged: Boolean,
    ) {
        /**
         * Example: with current "user1", typing "user1" keeps submit disabled even when valid.
         * Typing "user2" enables it once validated, unless a submit is already running.
         */
        val isSubmitEnabled get() = !isSubmitting && isValid && username.isNotBlank() && username != currentUsername
    }

    /**
     * With no active user, currentUsername starts as an empty string.
     */
    val viewState = NonNullMutableLiveData(
        ViewState(userManager.activeUser.fold({ "" }, { it.username.orEmpty() }), "", emptyList(), emptyList(), false, false, null, false)
    )
    val navigateToHighRisk = SingleLiveEvent<Unit>()

    init {
        // A failed rules fetch is ignored, and the rules list stays empty.
        getUsernameRulesUseCase.execute { result ->
            result.fold({}, { rules -> viewState.update { it.copy(rules = rules) } })
        }
    }

    fun onUsernameChanged(username: String) {
        // Skips repeats of the current text, which would otherwise reset isValid and start
        // validation again.
        if (username == viewState.value.username) return
        viewState.update { it.copy(username = username, violatedRules = emptyList(), isValid = false) }
        // Blank input stays invalid and makes no server call.
        if (username.isBlank()) return
        // Cancels the previous check before starting a new one.
        validateUsernameUseCase.cancelExistingWork()
        // The callback still compares the text. An answer for "ab" that arrives after "abc" was
        // typed is dropped.
        validateUsernameUseCase.execute(username) { result ->
            if (viewState.value.username != username) return@execute
            viewState.update {
                when (result) {
                    // An unavailable validator counts as valid, so submit is not blocked. The
                    // change call can still return UsernameInvalid.
                    ValidateUsernameResult.UsernameValid, ValidateUsernameResult.ValidationNotAvailable -> it.copy(isValid = true)
                    is ValidateUsernameResult.UsernameInvalid -> it.copy(violatedRules = result.violatedRules)
                    // An error leaves isValid false, so submit stays disabled until the next edit.
                    ValidateUsernameResult.Error -> it
                }
            }
        }
    }

    fun onSubmitClicked() {
        val username = viewState.value.username
        // Repeats the button's own condition, so a tap that arrives while the button is disabled
        // does nothing.
        if (!viewState.value.isSubmitEnabled) return
        viewState.update { it.copy(isSubmitting = true) }
        changeUsernameUseCase.execute(username) { result ->
            viewState.update { it.copy(isSubmitting = false) }
            when (result) {
                ChangeUsernameResult.Success -> {
                    // Rewrites the stored entry only when an active user exists. addUser receives
                    // a copy with only the username changed.
                    userManager.activeUser.fold({}, { entry -> userManager.addUser(entry.copy(username = username)) })
                    // Once currentUsername equals username, isSubmitEnabled is false.
                    // usernameChanged tells the view the change went through.
                    viewState.update { it.copy(currentUsername = username, usernameChanged = true) }
                }
                ChangeUsernameResult.NeedsHighRiskAuth -> navigateToHighRisk.value = Unit
                is ChangeUsernameResult.UsernameInvalid ->
                    viewState.update { it.copy(violatedRules = result.violatedRules, isValid = false) }
                // Maintenance mode gets its own message instead of the generic error.
                ChangeUsernameResult.InMemoMode -> showDialog(R.string.maintenance_mode_error_message)
                ChangeUsernameResult.Error -> showDialog(R.string.something_went_wrong_on_our_end_please_try_again)
            }
        }
    }

    fun onDialogDismissed() = viewState.update { it.copy(dialog = null) }

    private fun showDialog(message: Int) = viewState.update {
        it.copy(dialog = ConfirmationDialogViewState(message = message.asStringProvider(), positiveButton = R.string.ok.asStringProvider()))
    }

    override fun onCleared() {
        changeUsernameUseCase.clear()
        validateUsernameUseCase.clear()
        getUsernameRulesUseCase.clear()
    }
}

/**
 * Builds the provider factory from the shared use cases and the user manager.
 */
class SettingsChangeUsernameViewModelFactory(
    private val changeUsernameUseCase: ChangeUsernameUseCase,
    private val validateUsernameUseCase: ValidateUsernameUseCase,
    private val getUsernameRulesUseCase: GetUsernameRulesUseCase,
    @Suppress("unused") private val dispatcherProvider: DispatcherProvider,
    private val userManager: UserManager,
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        SettingsChangeUsernameViewModel(changeUsernameUseCase, validateUsernameUseCase, getUsernameRulesUseCase, userManager)
    }
}
