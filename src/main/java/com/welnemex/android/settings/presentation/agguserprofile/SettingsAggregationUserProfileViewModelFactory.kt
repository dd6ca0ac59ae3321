/*
 * Holds the profile ViewModel's dependencies and wraps its construction in a
 * ViewModelProvider.Factory built by viewModelFactory. Every ViewModel this factory creates
 * receives the same use case and dispatcher instances held in these fields.
 */
package com.welnemex.android.settings.presentation.agguserprofile

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.utils.DispatcherProvider

class SettingsAggregationUserProfileViewModelFactory(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateProfileUseCase: UpdateUserProfileUseCase,
    private val dispatchers: DispatcherProvider,
) {
    fun create(): ViewModelProvider.Factory = viewModelFactory {
        SettingsAggregationUserProfileViewModel(
            requireCurrentUserUseCase = requireCurrentUserUseCase,
            updateProfileUseCase = updateProfileUseCase,
            dispatchers = dispatchers,
        )
    }
}
