/*
 * Wraps a Message as a MostRecentElement, and equality follows the wrapped value.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.message.model.Message

public data class MostRecentElement_Message(
  public val `value`: Message,
) : MostRecentElement()
