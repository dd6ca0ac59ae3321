package com.welnemex.grip.login.option

import androidx.lifecycle.LiveData
import com.welnemex.android.signin.model.LoginOption
import com.welnemex.android.task.model.TaskId

/** The screen where the user picks where the out-of-band code goes. */
interface SignInOptionsViewModel {
    val viewState: LiveData<out SignInOptionsViewState>
    fun onOptionSelected(option: LoginOption)
    fun onSubmitOption()
}

interface SignInOptionsViewState {
    val optionsState: OptionsModelState
}

/** [taskId] is set when the options come from a bill-pay task. */
data class OptionsModelState(
    val options: List<LoginOption>,
    val selectedOption: LoginOption?,
    val showingProgress: Boolean,
    val taskId: TaskId? = null,
) {
    val isValidToSubmit: Boolean
        get() = !showingProgress && selectedOption != null && selectedOption in options
}

object SignInOptionStateUpdates {
    fun selectOption(option: LoginOption): OptionsModelState.() -> OptionsModelState = { copy(selectedOption = option) }

    fun showProgress(): OptionsModelState.() -> OptionsModelState = { copy(showingProgress = true) }
}
