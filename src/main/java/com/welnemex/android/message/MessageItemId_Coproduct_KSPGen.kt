/*
 * Builds MessageItemId values from a MessageId, AlertId or ConversationId and reads them back.
 * Callers either fold over all three cases with one handler each, or read nullable properties that
 * yield the wrapped id only for the matching case.
 */
package com.welnemex.android.message

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.message.model.MessageId
import com.welnemex.conversations.conversation.model.ConversationId

fun MessageItemId_messageId(value: `MessageId`): MessageItemId =
  MessageItemId_MessageId(value)

fun MessageItemId_alertId(value: `AlertId`): MessageItemId =
  MessageItemId_AlertId(value)

fun MessageItemId_conversationId(value: `ConversationId`): MessageItemId =
  MessageItemId_ConversationId(value)

/**
 * The when has no else branch, so it compiles only while these three subclasses cover every
 * MessageItemId.
 */
fun <RESULT> `MessageItemId`.fold(
  messageId: (`MessageId`) -> RESULT,
  alertId: (`AlertId`) -> RESULT,
  conversationId: (`ConversationId`) -> RESULT
): RESULT = when (this) {
  is `MessageItemId_MessageId` -> messageId(this.value)
  is `MessageItemId_AlertId` -> alertId(this.value)
  is `MessageItemId_ConversationId` -> conversationId(this.value)
}

/**
 * Each getter below returns null when the id holds a different case.
 */
val `MessageItemId`.messageId: `MessageId`?
  get() = (this as? `MessageItemId_MessageId`)?.value

val `MessageItemId`.alertId: `AlertId`?
  get() = (this as? `MessageItemId_AlertId`)?.value

val `MessageItemId`.conversationId: `ConversationId`?
  get() = (this as? `MessageItemId_ConversationId`)?.value
