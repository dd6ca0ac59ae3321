package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.message.model.Message
import com.welnemex.conversations.conversation.model.Conversation

/**
 * Constructor for MessageListItem_Message
 */
public inline fun MessageListItem_message(value: Message): MessageListItem = MessageListItem_Message(value)

/**
 * Constructor for MessageListItem_Alert
 */
public inline fun MessageListItem_alert(value: Alert): MessageListItem = MessageListItem_Alert(value)

/**
 * Constructor for MessageListItem_Conversation
 */
public inline fun MessageListItem_conversation(value: Conversation): MessageListItem = MessageListItem_Conversation(value)

/**
 * Type-safe exhaustive fold function for MessageListItem
 */
public inline fun <RESULT : Any> MessageListItem.fold(
    message: (Message) -> RESULT,
    alert: (Alert) -> RESULT,
    conversation: (Conversation) -> RESULT,
): RESULT = when (this) {
    is MessageListItem_Message -> message(this.value)
    is MessageListItem_Alert -> alert(this.value)
    is MessageListItem_Conversation -> conversation(this.value)
}

/**
 * Accessor for the MessageListItem_Message data
 */
public inline val MessageListItem.message: Message? get() = (this as? MessageListItem_Message)?.value

/**
 * Accessor for the MessageListItem_Alert data
 */
public inline val MessageListItem.alert: Alert? get() = (this as? MessageListItem_Alert)?.value

/**
 * Accessor for the MessageListItem_Conversation data
 */
public inline val MessageListItem.conversation: Conversation? get() = (this as? MessageListItem_Conversation)?.value
