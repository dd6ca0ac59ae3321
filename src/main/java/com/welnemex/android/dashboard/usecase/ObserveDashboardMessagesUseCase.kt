/*
 * Builds the dashboard messages card state as a stream. It watches the primary institution's
 * conversations flag, and for each flag value it merges messages, alerts and, if enabled,
 * conversations into one list sorted newest first. That list is then turned into a Small, Empty,
 * EmptyConversation or Large state, based on card size and whether the list is empty. Both stages
 * use flatMapLatest, so a new flag or a new merged list cancels the inner flow built for the
 * previous one. A Loading state always comes first.
 */
package com.welnemex.android.dashboard.usecase

import androidx.annotation.VisibleForTesting
import arrow.core.Option
import arrow.core.toOption
import com.welnemex.android.alert.model.Alert
import com.welnemex.android.alert.persistence.AlertLocalDataSource
import com.welnemex.android.dashboard.model.DashboardCardSize
import com.welnemex.android.dashboard.presentation.DashboardCardViewState
import com.welnemex.android.institution.usecase.ObservePrimaryInstitutionUseCase
import com.welnemex.android.message.model.Message
import com.welnemex.android.message.presentation.list.MessageListItem
import com.welnemex.android.message.presentation.list.MessageListItem_Alert
import com.welnemex.android.message.presentation.list.MessageListItem_Conversation
import com.welnemex.android.message.presentation.list.MessageListItem_Message
import com.welnemex.android.message.presentation.list.MessageListItem_alert
import com.welnemex.android.message.presentation.list.MessageListItem_conversation
import com.welnemex.android.message.presentation.list.MessageListItem_message
import com.welnemex.android.message.presentation.list.date
import com.welnemex.android.message.usecase.ObserveMessagesUseCase
import com.welnemex.conversations.common.usecase.execute
import com.welnemex.conversations.conversation.agentsemptystate.AgentsEmptyStateViewState
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.conversation.usecase.GetConversationsUseCase
import com.welnemex.conversations.institution.usecase.ObserveInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.SyncInstitutionDetailsUseCase
import com.welnemex.conversations.institution.usecase.institutionDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.reactive.asFlow

class ObserveDashboardMessagesUseCase(
    private val observePrimaryInstitutionUseCase: ObservePrimaryInstitutionUseCase,
    private val observeMessagesUseCase: ObserveMessagesUseCase,
    private val alertLocalDataSource: AlertLocalDataSource,
    private val getConversationUseCase: GetConversationsUseCase,
    private val observeInstitutionDetailsUseCase: ObserveInstitutionDetailsUseCase,
    private val syncInstitutionDetailsUseCase: SyncInstitutionDetailsUseCase,
) {
    fun observe(
        input: UserDashboardCardConfiguration,
    ): Flow<DashboardCardViewState.Messages> = getIsConversationsEnabledFlow()
        .flatMapLatest { isConversationsEnabled ->
            combineMessagesToViewStateFlowable(
                cardConfiguration = input,
                isConversationsEnabled = isConversationsEnabled,
            )
        }
        .onStart {
            // onStart emits Loading before the upstream is collected, so the card shows Loading
            // even while no primary institution has been emitted yet.
            emit(DashboardCardViewState.Messages.Loading(config = input))
        }

    /**
     * Null institutions are dropped, so nothing past Loading appears until one is known.
     * distinctUntilChanged stops a re-emitted institution with the same flag from tearing down and
     * rebuilding the whole message pipeline.
     */
    private fun getIsConversationsEnabledFlow(): Flow<Boolean> {
        return observePrimaryInstitutionUseCase
            .observe()
            .filterNotNull()
            .map { institution -> institution.abilities.conversationsEnabled }
            .distinctUntilChanged()
    }

    @VisibleForTesting
    internal fun combineMessagesToViewStateFlowable(
        cardConfiguration: UserDashboardCardConfiguration,
        isConversationsEnabled: Boolean,
    ): Flow<DashboardCardViewState.Messages> {
        // Each new merged list cancels the previous view-state flow, which matters only for the
        // long-lived agent details flow used by EmptyConversation.
        return getMessagesListFlow(isConversationsEnabled)
            .flatMapLatest { mergedList ->
                getViewStateFlowable(
                    messagesList = mergedList,
                    cardConfiguration = cardConfiguration,
                    isConversationsEnabled = isConversationsEnabled,
                )
            }
    }

    private fun getMessagesListFlow(isConversationsEnabled: Boolean): Flow<List<MessageListItem>> {
        val conversations = if (isConversationsEnabled) {
            getConversationUseCase.buildObservable(Unit)
                .asFlow()
        } else {
            // flowOf(emptyList()) emits once, which combine needs, because combine produces
            // nothing until every source has emitted at least once.
            flowOf(emptyList())
        }
        // After the first emission from all three sources, any change in one source rebuilds the
        // list with the latest values of the others. conflate lets a slow consumer skip
        // intermediate message lists.
        return combine(
            observeMessagesUseCase.observe().conflate(),
            alertLocalDataSource.observeAlerts(),
            conversations,
        ) { messagesList, alertsList, conversationsList ->
            getMessageList(messagesList, alertsList, conversationsList)
        }
    }

    private fun getMessageList(
        messageList: List<Message>,
        alertList: List<Alert>,
        conversationList: List<Conversation>,
    ): List<MessageListItem> {
        val messages = messageList.map { m -> MessageListItem_message(m) }
        val alerts = alertList.map { a -> MessageListItem_alert(a) }
        val conversations = conversationList.map { c -> MessageListItem_conversation(c) }

        // sortedByDescending is stable, so items with equal dates keep the order alerts, then
        // messages, then conversations.
        return (alerts + messages + conversations).sortedByDescending { it.date() }
    }

    @VisibleForTesting
    internal fun getViewStateFlowable(
        messagesList: List<MessageListItem>,
        cardConfiguration: UserDashboardCardConfiguration,
        isConversationsEnabled: Boolean,
    ): Flow<DashboardCardViewState.Messages> {
        // Size is checked first, so a small card never becomes Empty; with no items it simply
        // shows zero counts.
        val viewStateFlowable = if (cardConfiguration.size == DashboardCardSize.SMALL) {
            val alertCount = messagesList.count { it is MessageListItem_Alert && it.value.read == false }
            // Unread alerts are counted here as well as in alertCount. For example, 2 unread
            // alerts, 1 read message and a conversation with unreadCount 3 give alertCount 2 and
            // unreadMessageCount 5.
            val threadCount = messagesList.sumOf {
                when (it) {
                    is MessageListItem_Alert -> if (!it.value.read) 1 else 0
                    is MessageListItem_Conversation -> it.value.unreadCount
                    is MessageListItem_Message -> if (!it.value.read) 1 else 0
                }
            }
            flowOf(
                DashboardCardViewState.Messages.Small(
                    config = cardConfiguration,
                    alertCount = alertCount,
                    unreadMessageCount = threadCount,
                    isConversationsEnabled = isConversationsEnabled,
                ),
            )
        } else if (messagesList.isEmpty()) {
            if (isConversationsEnabled) {
                // Unlike the other branches, this one keeps emitting whenever the institution
                // details stream emits, until a new list or flag replaces it.
                getAgentViewStateFlow().map { agentViewState ->
                    DashboardCardViewState.Messages.EmptyConversation(
                        config = cardConfiguration,
                        agentsEmptyStateViewState = agentViewState,
                    )
                }
            } else {
                flowOf(
                    DashboardCardViewState.Messages.Empty(
                        config = cardConfiguration,
                    ),
                )
            }
        } else {
            // Because the list is sorted newest first, take(6) keeps the six most recent items;
            // shorter lists pass through whole.
            val state = DashboardCardViewState.Messages.Large(
                config = cardConfiguration,
                messagesList = messagesList.take(6),
                isConversationsEnabled = isConversationsEnabled,
            )
            flowOf(state)
        }
        return viewStateFlowable
    }

    /**
     * toOption turns missing institution details into None, so EmptyConversation can carry None.
     * doOnSubscribe starts a details sync each time this stream is subscribed, which happens when
     * the Flow is collected. Collection starts each time an empty list arrives while conversations
     * are enabled.
     */
    private fun getAgentViewStateFlow(): Flow<Option<AgentsEmptyStateViewState>> {
        return observeInstitutionDetailsUseCase
            .buildObservable(Unit)
            .map { details ->
                details
                    .institutionDetails
                    .toOption()
                    .map {
                        AgentsEmptyStateViewState(
                            it.agents,
                            it.replyMessage,
                            it.hoursMessage,
                            it.duringBusinessHours,
                        )
                    }
            }
            .doOnSubscribe { syncInstitutionDetailsUseCase.execute() }
            .asFlow()
    }
}
