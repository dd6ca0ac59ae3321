package com.welnemex.conversations.sync.processor

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct4
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun

/**
 * A coproduct representing the different possible model objects.
 */
@Coproduct
sealed class Element : Coproduct4<Message, Noun, Conversation, Attachment>
