/*
 * Builds the phone edit ViewModel factory, pairing the shared update use case with the original
 * numbers each screen passes in. The NonEmptyList type guarantees at least one number.
 */
package com.welnemex.android.settings.presentation.phone

import androidx.lifecycle.ViewModelProvider
import arrow.core.NonEmptyList
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.user.model.UserPhoneNumber
import com.welnemex.android.user.usecase.UpdateUserPhoneNumbersUseCase

class EditPhoneViewModelFactory(
    private val updateUserPhoneNumbersUseCase: UpdateUserPhoneNumbersUseCase,
) {
    fun create(originalPhoneNumbers: NonEmptyList<UserPhoneNumber>): ViewModelProvider.Factory = viewModelFactory {
        EditPhoneViewModel(originalPhoneNumbers, updateUserPhoneNumbersUseCase)
    }
}
