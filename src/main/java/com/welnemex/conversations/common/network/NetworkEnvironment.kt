package com.welnemex.conversations.common.network

import com.welnemex.android.network.ApiServiceVariables
import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.conversation.model.ConversationId
import java.net.URI

fun Environment.attachmentUrl(conversationId: ConversationId, attachmentId: AttachmentId) = getRestfulBaseEndpoint() + "a/conversations/api/consumer/conversations/${conversationId}/attachments/${attachmentId}"

/**
 * Conversations are served by the app's own server: every environment follows the app's one
 * base-URL setting, which ends with "/".
 */
fun Environment.getRestfulBaseEndpoint(): String = when(this){
  Environment.UAT, Environment.PRODUCTION -> ApiServiceVariables.welnemexUrl
}

/**
 * Returns the host only, with no scheme or trailing slash.
 */
fun Environment.getWebSocketBaseEndpoint(): String = URI(getRestfulBaseEndpoint()).host

/** The server's port, or 0 when the address names none and the scheme's default applies. */
fun Environment.getWebSocketPort(): Int = URI(getRestfulBaseEndpoint()).port.coerceAtLeast(0)
