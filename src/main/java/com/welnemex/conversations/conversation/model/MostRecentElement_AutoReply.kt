/*
 * Wraps an AutoReply as a variant, and timestamp() reads its timestamp.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.autoReply.model.AutoReply

data class MostRecentElement_AutoReply(val value: AutoReply) : MostRecentElement()
