/*
 * Builds MessageListItemId values through lowercase functions typed as the base class, and takes
 * them apart through fold or per-case nullable properties.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.message.model.MessageId
import com.welnemex.conversations.conversation.model.ConversationId

fun MessageListItemId_messageId(value: MessageId): MessageListItemId = MessageListItemId_MessageId(value)

fun MessageListItemId_alertId(value: AlertId): MessageListItemId = MessageListItemId_AlertId(value)

fun MessageListItemId_conversationId(value: ConversationId): MessageListItemId = MessageListItemId_ConversationId(value)

/**
 * Runs only the lambda matching the id's case, for example an AlertId wrapper calls
 * alertId(value); with no else branch, a fourth subclass breaks this when.
 */
fun <RESULT> MessageListItemId.fold(
    messageId: (MessageId)->RESULT,
    alertId: (AlertId)->RESULT,
    conversationId: (ConversationId)->RESULT
): RESULT = when(this) {
    is MessageListItemId_MessageId -> messageId(value)
    is MessageListItemId_AlertId -> alertId(value)
    is MessageListItemId_ConversationId -> conversationId(value)
}

/**
 * Returns null for alert and conversation ids; the next two getters behave the same for their own
 * case.
 */
val MessageListItemId.messageId: MessageId? get() = (this as? MessageListItemId_MessageId)?.value

val MessageListItemId.alertId: AlertId? get() = (this as? MessageListItemId_AlertId)?.value

val MessageListItemId.conversationId: ConversationId? get() = (this as? MessageListItemId_ConversationId)?.value
