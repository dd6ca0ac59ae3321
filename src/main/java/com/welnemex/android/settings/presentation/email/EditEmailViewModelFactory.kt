/*
 * Builds a ViewModelProvider.Factory whose creator constructs an EditEmailViewModel from the three
 * held dependencies, so every view model it creates shares the same use cases and dispatcher
 * provider.
 */
package com.welnemex.android.settings.presentation.email

import androidx.lifecycle.ViewModelProvider

import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserEmailUseCase
import com.welnemex.android.utils.DispatcherProvider

class EditEmailViewModelFactory(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateUserEmailUseCase: UpdateUserEmailUseCase,
    private val dispatchers: DispatcherProvider
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        EditEmailViewModel(requireCurrentUserUseCase, updateUserEmailUseCase, dispatchers)
    }
}
