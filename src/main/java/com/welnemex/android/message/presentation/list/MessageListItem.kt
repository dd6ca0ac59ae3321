/*
 * Models one message-list row as one of three cases: a message, an alert or a conversation.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.Alert
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.android.message.model.Message
import com.welnemex.conversations.conversation.model.Conversation

@Coproduct sealed class MessageListItem :
    Coproduct3<Message, Alert, Conversation>
