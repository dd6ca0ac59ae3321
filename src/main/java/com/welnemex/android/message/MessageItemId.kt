/*
 * Sealed id for a list item that holds exactly one of a message id, an alert id or a conversation
 * id.
 */
package com.welnemex.android.message

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.android.message.model.MessageId
import com.welnemex.conversations.conversation.model.ConversationId

@Coproduct
sealed class MessageItemId : Coproduct3<MessageId, AlertId, ConversationId>
