/*
 * Exposes one LiveData of the primary institution, fed by the observe use case's flow and
 * collected in the io context of the given dispatchers. The nested Factory holds the same three
 * dependencies and hands out a ViewModelProvider.Factory, so a screen obtains this view model
 * through that factory and not through a default constructor lookup.
 */
package com.welnemex.grip.sync

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.welnemex.android.institution.model.PrimaryInstitution
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.grip.GripApplication

/**
 * Backs the screen shown when the user's account is locked: the primary institution to contact.
 */
class AccountLockedViewModel(
    application: GripApplication,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    dispatchers: DispatcherProvider,
) : AndroidViewModel(application) {

    /**
     * asLiveData collects only while the LiveData has an active observer, and cancels a few
     * seconds after the last one leaves.
     */
    val primaryInstitution: LiveData<PrimaryInstitution> =
        observePrimaryInstitutionUseCase.observe().asLiveData(dispatchers.io)

    class Factory(
        private val application: GripApplication,
        private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
        private val dispatchers: DispatcherProvider,
    ) {
        fun create(): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // The cast is unchecked because create ignores modelClass and returns this view
                // model for whatever class is requested.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    AccountLockedViewModel(application, observePrimaryInstitutionUseCase, dispatchers) as T
            }
    }
}
