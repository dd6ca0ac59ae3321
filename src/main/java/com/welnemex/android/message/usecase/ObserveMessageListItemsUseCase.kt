/*
 * Merges four sources with combine: the selected filter, stored messages, stored alerts, and the
 * conversations paired with their enabled flag. combine emits only after every source has emitted
 * at least once. After that, it calls combineMessageListViewState with the latest value of each
 * whenever any one of them changes. A source that never emits therefore holds the list back
 * completely.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.persistence.MessageLocalDataSource
import com.welnemex.android.message.presentation.list.MessageFilterOption
import com.welnemex.android.message.presentation.list.MessageListViewState
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.reactive.asFlow

/**
 * The message center list: local messages and alerts, plus the conversations while the primary
 * institution has conversations enabled, filtered by the selected option.
 */
class ObserveMessageListItemsUseCase(
    private val getConversationsUseCase: GetConversationsUseCase,
    private val messageDataSource: MessageLocalDataSource,
    private val alertLocalDataSource: AlertLocalDataSource,
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
) {
    /**
     * filterOption is a StateFlow, so it always has a value; changing it rebuilds the list from
     * the data already cached.
     */
    fun observe(filterOption: StateFlow<MessageFilterOption>): Flow<MessageListViewState> =
        combine(
            filterOption,
            messageDataSource.observeMessages(),
            alertLocalDataSource.observeAlerts(),
            observeConversations(),
            ::combineMessageListViewState,
        )

    /**
     * distinctUntilChanged stops repeated institution updates with the same flag from restarting
     * the conversation source. flatMapLatest cancels the old source when the flag flips. After
     * conversations are turned off, only the empty list is seen.
     */
    private fun observeConversations(): Flow<Pair<List<Conversation>, Boolean>> =
        flow { observePrimaryInstitutionUseCase.observe().collect(PrimaryInstitutionConversationsCollector(this)) }
            .distinctUntilChanged()
            .flatMapLatest { conversationsEnabled ->
                val conversations =
                    if (conversationsEnabled) getConversationsUseCase.buildObservable(Unit).asFlow() else flowOf(emptyList())
                // conversationsEnabled is passed to the collector together with this flow, which
                // it emits into.
                flow { conversations.collect(MessageListWithConversationsCollector(this, conversationsEnabled)) }
            }
}
