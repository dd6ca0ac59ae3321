/*
 * Wraps a Message as the message case of Element.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.message.model.Message

data class Element_Message(val value: Message) : Element()
