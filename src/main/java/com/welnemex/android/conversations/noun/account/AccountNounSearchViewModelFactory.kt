package com.welnemex.android.conversations.noun.account

import android.app.Application
import androidx.lifecycle.ViewModelProvider
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.viewModelFactory
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.conversation.model.ConversationId

/** Holds what every account picker shares, so the sheet supplies only the conversation's id. */
class AccountNounSearchViewModelFactory(
    private val application: Application,
    private val getAttachablesUseCase: GetAttachablesUseCase,
    private val addAttachableUseCase: AddAttachableUseCase,
    private val removeAttachableUseCase: RemoveAttachableUseCase,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    private val syncStatusModel: SyncStatusModel,
    private val dispatchers: DispatcherProvider,
) {
    fun create(conversationId: ConversationId): ViewModelProvider.Factory = viewModelFactory {
        AccountNounSearchViewModel(
            conversationId,
            application,
            getAttachablesUseCase,
            addAttachableUseCase,
            removeAttachableUseCase,
            observePrimaryInstitutionUseCase,
            observeEnabledDisplayAccountsUseCase,
            syncStatusModel,
            dispatchers,
        )
    }
}
