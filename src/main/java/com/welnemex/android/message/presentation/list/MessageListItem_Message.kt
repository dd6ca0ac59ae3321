/*
 * Wraps a Message as the message case of MessageListItem.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.message.model.Message

public data class MessageListItem_Message(
    public val value: Message,
) : MessageListItem()
