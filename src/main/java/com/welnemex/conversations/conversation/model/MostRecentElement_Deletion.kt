/*
 * Wraps a Deletion as a MostRecentElement, and equality follows the wrapped value.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.deletion.model.Deletion

public data class MostRecentElement_Deletion(
  public val `value`: Deletion,
) : MostRecentElement()
