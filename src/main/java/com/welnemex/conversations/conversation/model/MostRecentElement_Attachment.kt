/*
 * Wraps an Attachment as a variant, and timestamp() reads its timestamp.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.attachment.model.Attachment

data class MostRecentElement_Attachment(val value: Attachment) : MostRecentElement()
