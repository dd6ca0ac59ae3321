/*
 * Wraps a Conversation as the conversation case of Element.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.conversation.model.Conversation

data class Element_Conversation(val value: Conversation) : Element()
