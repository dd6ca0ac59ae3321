/*
 * Kind checks on a possibly null MessageItemId, each false for a null receiver. A conversation-id
 * accessor returns null in that case, and idString gives the raw id string for a non-null value.
 */
package com.welnemex.android.message

import com.welnemex.conversations.conversation.model.ConversationId

val MessageItemId?.isAlert: Boolean
    get() = this?.alertId != null

val MessageItemId?.isMessage: Boolean
    get() = this?.messageId != null

val MessageItemId?.isConversation: Boolean
    get() = this?.conversationId != null

fun MessageItemId?.conversationIdIfPresent(): ConversationId? =
    this?.conversationId

/**
 * The when covers all three subclasses, and each branch reads the id field of the wrapped value.
 */
fun MessageItemId.idString(): String =
    when (this) {
        is MessageItemId_MessageId -> value.id
        is MessageItemId_AlertId -> value.id
        is MessageItemId_ConversationId -> value.id
    }
