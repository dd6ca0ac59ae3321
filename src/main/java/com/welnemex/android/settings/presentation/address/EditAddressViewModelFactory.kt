/*
 * Builds a ViewModelProvider.Factory that constructs EditAddressViewModel from the six
 * dependencies held here. The dependencies are passed through unchanged, in the same order as the
 * ViewModel's constructor takes them.
 */
package com.welnemex.android.settings.presentation.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.user.usecase.RequireCurrentUserUseCase
import com.welnemex.android.user.usecase.UpdateUserAddressUseCase
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.conversation.usecase.CreateNewConversationUseCase
import com.welnemex.conversations.message.usecase.EnqueueMessageUseCase

/**
 * Holds the dependencies until a ViewModelProvider needs the ViewModel.
 */
class EditAddressViewModelFactory(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val requireCurrentUserUseCase: RequireCurrentUserUseCase,
    private val createNewConversationUseCase: CreateNewConversationUseCase,
    private val enqueueMessageUseCase: EnqueueMessageUseCase,
    private val updateUserAddressUseCase: UpdateUserAddressUseCase,
    private val dispatchers: DispatcherProvider
) {
    /**
     * Every EditAddressViewModel built from this lambda receives the same dependency instances
     * held by this object.
     */
    fun create(): ViewModelProvider.Factory {
        return viewModelFactory<ViewModel> {
            EditAddressViewModel(
                observePrimaryInstitutionUseCase,
                requireCurrentUserUseCase,
                createNewConversationUseCase,
                enqueueMessageUseCase,
                updateUserAddressUseCase,
                dispatchers
            )
        }
    }
}
