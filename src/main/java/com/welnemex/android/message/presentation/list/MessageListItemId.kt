/*
 * Identifies one message-list row by the id of its message, alert or conversation, in the same
 * case order as MessageListItem.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.alert.model.AlertId
import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct3
import com.welnemex.android.message.model.MessageId
import com.welnemex.conversations.conversation.model.ConversationId

@Coproduct sealed class MessageListItemId :
    Coproduct3<MessageId, AlertId, ConversationId>
