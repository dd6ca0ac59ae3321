/*
 * Gives a ViewModelProvider.Factory that creates StartAConversationViewModel from the use cases
 * that sync and observe institution details.
 */
package com.welnemex.android.message.view

import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase

class StartAConversationViewModelFactory(
    private val syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
    private val observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
) {
    /**
     * Each call returns a new factory; every view model it creates shares the same two use cases.
     */
    fun createViewModel(): ViewModelProvider.Factory = viewModelFactory {
        StartAConversationViewModel(syncInstitutionDetailsUseCase, observeInstitutionDetailsUseCase)
    }
}
