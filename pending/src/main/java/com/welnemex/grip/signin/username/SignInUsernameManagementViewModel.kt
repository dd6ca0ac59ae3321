package com.welnemex.grip.signin.username

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.StringProvider
import com.welnemex.android.common.ui.StringProvider.Companion.stringProviderForResource
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.signin.usecase.ChangeUsernameDuringSignInUseCase
import com.welnemex.android.signin.usecase.GetUsernameRulesDuringSignInUseCase
import com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInResult
import com.welnemex.android.signin.usecase.ValidateUsernameDuringSignInUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.R
import com.welnemex.grip.signin.SignInNavigationHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The new username and the rules it must meet; [violatedRules] are those the server says it breaks.
 * [canValidate] is false once the server said it can't check usernames while typing.
 */
data class SignInUsernameManagementViewState(
    val username: String = "",
    val rules: List<String> = emptyList(),
    val violatedRules: List<String> = emptyList(),
    val canValidate: Boolean = true,
    val validating: Boolean = false,
    val submitting: Boolean = false,
    val error: StringProvider? = null,
) {
    val submitEnabled: Boolean
        get() = username.isNotBlank() && violatedRules.isEmpty() && !validating && !submitting
}

/**
 * The username change a sign-in can require: loads the rules, checks each new username with the
 * server, and on a change that signs the user in hands over to the sign-in flow's [navigationHandler].
 */
class SignInUsernameManagementViewModel(
    private val getUsernameRulesDuringSignInUseCase: GetUsernameRulesDuringSignInUseCase,
    private val validateUsernameDuringSignInUseCase: ValidateUsernameDuringSignInUseCase,
    private val changeUsernameDuringSignInUseCase: ChangeUsernameDuringSignInUseCase,
    private val dispatchers: DispatcherProvider,
    private val navigationHandler: SignInNavigationHandler,
) : ViewModel() {

    val viewState = NonNullMutableLiveData(SignInUsernameManagementViewState())

    private var validation: Job? = null

    init {
        viewModelScope.launch {
            withContext(dispatchers.io) { getUsernameRulesDuringSignInUseCase.run() }
                .fold({ viewState.applyUpdate { copy(error = genericError()) } }, { viewState.applyUpdate { copy(rules = it) } })
        }
    }

    fun onUsernameChanged(username: String) {
        if (username == viewState.value.username) return
        viewState.applyUpdate { copy(username = username, violatedRules = emptyList()) }
        validation?.cancel()
        if (!viewState.value.canValidate || username.isBlank()) return
        viewState.applyUpdate { copy(validating = true) }
        validation = viewModelScope.launch {
            val result = withContext(dispatchers.io) { validateUsernameDuringSignInUseCase.run(username) }
            viewState.applyUpdate {
                when (result) {
                    is ValidateUsernameDuringSignInResult.UsernameInvalid -> copy(validating = false, violatedRules = result.violatedRules)
                    ValidateUsernameDuringSignInResult.ValidationFailed -> copy(validating = false, canValidate = false)
                    else -> copy(validating = false)
                }
            }
        }
    }

    fun onSubmitClicked() {
        val state = viewState.value
        if (!state.submitEnabled) return
        viewState.applyUpdate { copy(submitting = true, error = null) }
        viewModelScope.launch {
            when (val result = withContext(dispatchers.io) { changeUsernameDuringSignInUseCase.run(state.username) }) {
                ChangeUsernameDuringSignInUseCase.Result.Success -> navigationHandler.handleSuccess()
                is ChangeUsernameDuringSignInUseCase.Result.ExistingUserFound -> navigationHandler.handleExistingUserFound(result.localUserId)
                is ChangeUsernameDuringSignInUseCase.Result.UsernameInvalid ->
                    viewState.applyUpdate { copy(submitting = false, violatedRules = result.violatedRules) }
                ChangeUsernameDuringSignInUseCase.Result.GenericError ->
                    viewState.applyUpdate { copy(submitting = false, error = genericError()) }
            }
        }
    }

    fun onErrorAcknowledged() {
        viewState.applyUpdate { copy(error = null) }
    }

    private fun genericError() = stringProviderForResource(R.string.oops_something_went_wrong_please_try_again_later)
}

/** Builds the username change for the sign-in flow that hands it its navigation. */
class SignInUsernameManagementViewModelFactory(
    private val getUsernameRulesDuringSignInUseCase: GetUsernameRulesDuringSignInUseCase,
    private val validateUsernameDuringSignInUseCase: ValidateUsernameDuringSignInUseCase,
    private val changeUsernameDuringSignInUseCase: ChangeUsernameDuringSignInUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(navigationHandler: SignInNavigationHandler): ViewModelProvider.Factory = viewModelFactory {
        SignInUsernameManagementViewModel(
            getUsernameRulesDuringSignInUseCase,
            validateUsernameDuringSignInUseCase,
            changeUsernameDuringSignInUseCase,
            dispatchers,
            navigationHandler,
        )
    }
}
