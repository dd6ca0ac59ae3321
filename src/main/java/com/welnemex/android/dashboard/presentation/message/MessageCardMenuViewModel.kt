/*
 * Exposes one flag for the messages menu. The flag starts false. Once observation begins in init,
 * each primary institution emitted by the use case sets it to that institution's conversations
 * ability. The factory builds the ViewModel from the same two dependencies.
 */
package com.welnemex.android.dashboard.presentation.message

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider

/** Whether the messages menu offers to start a conversation: the primary institution's ability. */
class MessageCardMenuViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {
    val showStartMessage = NonNullMutableLiveData(false)

    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            showStartMessage.value = institution.abilities.conversationsEnabled
        }
    }
}

/**
 * Ignores modelClass and always builds this ViewModel; the cast is unchecked, so asking for
 * another class fails only where the result is used.
 */
class MessageCardMenuViewModelFactory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        MessageCardMenuViewModel(observePrimaryInstitutionUseCase, dispatchers) as T
}
