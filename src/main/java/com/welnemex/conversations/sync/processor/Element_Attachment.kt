/*
 * Wraps an Attachment as the attachment case of Element.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.attachment.model.Attachment

data class Element_Attachment(val value: Attachment) : Element()
