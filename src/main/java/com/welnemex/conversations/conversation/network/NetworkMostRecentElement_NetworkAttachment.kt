/*
 * Holds one NetworkAttachment as the attachment case of NetworkMostRecentElement, compared by
 * value.
 */
package com.welnemex.conversations.conversation.network

import com.welnemex.conversations.attachment.network.NetworkAttachment

public data class NetworkMostRecentElement_NetworkAttachment(val `value`: NetworkAttachment) : NetworkMostRecentElement()
