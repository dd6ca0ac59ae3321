/*
 * Wraps a Noun as a MostRecentElement, and equality follows the wrapped value.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.noun.model.Noun

public data class MostRecentElement_Noun(
  public val `value`: Noun,
) : MostRecentElement()
