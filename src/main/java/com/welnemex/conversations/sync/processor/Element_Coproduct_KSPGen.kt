/*
 * Gives Element its constructors, a fold and nullable accessors. Each model type gets an extension
 * that wraps it in its Element case, and fold or the accessors unwrap it again by matching that
 * case.
 */
package com.welnemex.conversations.sync.processor

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.conversation.model.Conversation
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun

public inline fun Message.Element_message(): Element = Element_Message(this)
public inline fun Noun.Element_noun(): Element = Element_Noun(this)
public inline fun Conversation.Element_conversation(): Element = Element_Conversation(this)
public inline fun Attachment.Element_attachment(): Element = Element_Attachment(this)
/**
 * The when covers every sealed case, so exactly one lambda runs per element and its result is
 * returned.
 */
public inline fun <RESULT> Element.fold(
  message: (Message) -> RESULT,
  noun: (Noun) -> RESULT,
  conversation: (Conversation) -> RESULT,
  attachment: (Attachment) -> RESULT,
): RESULT = when (this) {
  is Element_Message -> message(this.value)
  is Element_Noun -> noun(this.value)
  is Element_Conversation -> conversation(this.value)
  is Element_Attachment -> attachment(this.value)
}
/**
 * Each accessor returns the wrapped value only for its own case and returns null for the other
 * three.
 */
public inline val Element.message: Message? get() = (this as? Element_Message)?.value
public inline val Element.noun: Noun? get() = (this as? Element_Noun)?.value
public inline val Element.conversation: Conversation? get() = (this as? Element_Conversation)?.value
public inline val Element.attachment: Attachment? get() = (this as? Element_Attachment)?.value
