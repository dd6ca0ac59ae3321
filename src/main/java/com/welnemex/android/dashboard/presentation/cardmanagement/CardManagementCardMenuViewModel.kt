/*
 * Exposes one flag for the card management menu. The flag starts false. Once observation begins in
 * init, each primary institution emitted by the use case sets it to that institution's travel
 * notices ability. The factory builds the ViewModel from the same two dependencies.
 */
package com.welnemex.android.dashboard.presentation.cardmanagement

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.NonNullMutableLiveData
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider

/** Whether the card management menu offers travel notices: the primary institution's ability. */
class CardManagementCardMenuViewModel(
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : ViewModel() {
    val showTravelNotices = NonNullMutableLiveData(false)

    init {
        observePrimaryInstitutionUseCase.observe().observeWithViewModel(this, dispatchers) { institution ->
            showTravelNotices.value = institution.abilities.travelNotices
        }
    }
}

/**
 * Ignores modelClass and always builds this ViewModel; the cast is unchecked, so asking for
 * another class fails only where the result is used.
 */
class CardManagementCardMenuViewModelFactory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val dispatchers: DispatcherProvider,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        CardManagementCardMenuViewModel(observePrimaryInstitutionUseCase, dispatchers) as T
}
