/*
 * The MessageId case of MessageListItemId; data class equality follows the id.
 */
package com.welnemex.android.message.presentation.list

import com.welnemex.android.message.model.MessageId

data class MessageListItemId_MessageId(val value: MessageId) : MessageListItemId()
