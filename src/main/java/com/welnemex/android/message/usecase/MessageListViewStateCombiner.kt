/*
 * Merges messages, alerts and conversations into one list of list items, keeps the kinds chosen by
 * the filter option and orders them newest first. The conversations-enabled flag is passed through
 * unchanged into the view state.
 */
package com.welnemex.android.message.usecase

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.message.model.Message
import com.welnemex.android.message.presentation.list.MessageFilterOption
import com.welnemex.android.message.presentation.list.MessageFilterType
import com.welnemex.android.message.presentation.list.MessageListItem_alert
import com.welnemex.android.message.presentation.list.MessageListItem_conversation
import com.welnemex.android.message.presentation.list.MessageListItem_message
import com.welnemex.android.message.presentation.list.MessageListViewState
import com.welnemex.android.message.presentation.list.date
import com.welnemex.android.message.presentation.list.itemType
import com.welnemex.conversations.conversation.model.Conversation

internal fun combineMessageListViewState(
    filterOption: MessageFilterOption,
    messages: List<Message>,
    alerts: List<Alert>,
    conversationsAndEnabled: Pair<List<Conversation>, Boolean>
) : MessageListViewState {
    val (conversations, conversationsEnabled) = conversationsAndEnabled
    val messagesAsListItems = messages.map { MessageListItem_message(it) }
    val alertsAsListItems = alerts.map { MessageListItem_alert(it) }
    val conversationsAsListItems = conversations.map { MessageListItem_conversation(it) }
    // This is the order the items start in before sorting: messages first, then alerts, then
    // conversations.
    val allMessageItems = messagesAsListItems + alertsAsListItems + conversationsAsListItems
    val filteredByType = allMessageItems.filter { messageItem ->
        val filterMessagesBy = filterOption.filterMessagesBy
        // ALL keeps every item. Any other filter type keeps only items whose itemType() equals it,
        // so the other two kinds are dropped.
        filterMessagesBy == MessageFilterType.ALL ||
                messageItem.itemType() == filterMessagesBy
    }
    // sortedByDescending is stable, so items with equal dates keep the order they had before
    // sorting: a message before an alert before a conversation.
    val sortedBySentDate = filteredByType.sortedByDescending { it.date() }
    return MessageListViewState(
        sortedBySentDate,
        conversationsEnabled
    )
}
