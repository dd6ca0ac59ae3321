package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.message.model.Message
import com.welnemex.conversations.conversation.model.Conversation

/**
 * Constructor for MessageListItem_Message
 */
@JvmName("MessageListItem_message")
public inline fun Message.asMessageListItem(): MessageListItem = MessageListItem_Message(this)

/**
 * Constructor for MessageListItem_Alert
 */
@JvmName("MessageListItem_alert")
public inline fun Alert.asMessageListItem(): MessageListItem = MessageListItem_Alert(this)

/**
 * Constructor for MessageListItem_Conversation
 */
@JvmName("MessageListItem_conversation")
public inline fun Conversation.asMessageListItem(): MessageListItem = MessageListItem_Conversation(this)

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
