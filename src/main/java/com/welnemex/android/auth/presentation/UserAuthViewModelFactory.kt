package com.welnemex.android.auth.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.persistence.UserAuthRepository

/** Creates the [UserAuthViewModel] that asks for the passcode when the app comes back. */
class UserAuthViewModelFactory(
    private val userAuthRepository: UserAuthRepository,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = UserAuthViewModel(userAuthRepository) as T
}
