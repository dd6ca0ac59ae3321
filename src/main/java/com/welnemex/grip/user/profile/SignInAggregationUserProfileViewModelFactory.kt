/*
 * Holds the dependencies of SignInAggregationUserProfileViewModel and wraps its construction in a
 * ViewModelProvider.Factory, so the model is obtained through a provider instead of its
 * constructor.
 */
package com.welnemex.grip.user.profile

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.user.UserProfileUtil
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserProfilePhotoUseCase
import com.welnemex.android.user.usecase.UpdateUserProfileUseCase
import com.welnemex.android.utils.DispatcherProvider

class SignInAggregationUserProfileViewModelFactory(
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val updateProfileUseCase: UpdateUserProfileUseCase,
    private val updateUserProfilePhotoUseCase: UpdateUserProfilePhotoUseCase,
    private val userProfileUtil: UserProfileUtil,
    private val dispatchers: DispatcherProvider
) {

    /**
     * The lambda reads the same held fields each time it runs, so any model built from the
     * returned factory shares these use cases, util and dispatchers.
     */
    fun create() : ViewModelProvider.Factory {
        return viewModelFactory {
            SignInAggregationUserProfileViewModel(
                requireCurrentUserUseCase,
                updateProfileUseCase,
                updateUserProfilePhotoUseCase,
                userProfileUtil,
                dispatchers
            )
        }
    }
}
