package com.welnemex.conversations.common.network

import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.conversation.model.ConversationId

fun Environment.attachmentUrl(conversationId: ConversationId, attachmentId: AttachmentId) = getRestfulBaseEndpoint() + "a/conversations/api/consumer/conversations/${conversationId}/attachments/${attachmentId}"

fun Environment.getRestfulBaseEndpoint() = when(this){
  Environment.UAT -> "https://uat-api.conversations.example/"
  Environment.PRODUCTION -> "https://api.conversations.example/"
}

/**
 * Returns the host only, with no scheme or trailing slash.
 */
fun Environment.getWebSocketBaseEndpoint() = when(this){
  Environment.UAT -> "uat-api.conversations.example"
  Environment.PRODUCTION -> "api.conversations.example"
}
