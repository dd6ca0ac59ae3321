package com.welnemex.android.conversations.noun.account

import android.app.Application
import com.welnemex.android.account.usecase.ObserveEnabledDisplayAccountsUseCase
import com.welnemex.android.common.ui.observeWithViewModel
import com.welnemex.android.conversations.noun.NounInfoCreator
import com.welnemex.android.conversations.noun.NounPickerViewModel
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.sync.model.SyncStatus
import com.welnemex.android.sync.persistence.SyncStatusModel
import com.welnemex.android.utils.DispatcherProvider
import com.welnemex.conversations.attachable.usecase.AddAttachableUseCase
import com.welnemex.conversations.attachable.usecase.GetAttachablesUseCase
import com.welnemex.conversations.attachable.usecase.RemoveAttachableUseCase
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.reactive.asFlow

/** The user's enabled accounts as nouns, with their balances as the primary institution shows them. */
class AccountNounSearchViewModel(
    conversationId: ConversationId,
    application: Application,
    getAttachablesUseCase: GetAttachablesUseCase,
    addAttachableUseCase: AddAttachableUseCase,
    removeAttachableUseCase: RemoveAttachableUseCase,
    observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    observeEnabledDisplayAccountsUseCase: ObserveEnabledDisplayAccountsUseCase,
    syncStatusModel: SyncStatusModel,
    dispatchers: DispatcherProvider,
) : NounPickerViewModel(
    conversationId,
    combine(
        observeEnabledDisplayAccountsUseCase.observeEnabledDisplayAccounts(),
        observePrimaryInstitutionUseCase.observe(),
    ) { accounts, institution -> accounts.map { NounInfoCreator.toNounInfo(application, it, institution) } },
    NounInfoCreator::isWelnemexAccount,
    getAttachablesUseCase,
    addAttachableUseCase,
    removeAttachableUseCase,
    dispatchers,
) {
    init {
        syncStatusModel.observeSyncStatuses().asFlow()
            .observeWithViewModel(this, dispatchers) { onSyncingChanged(it.syncStatus == SyncStatus.RUNNING) }
    }
}
