/*
 * Converts each of eight conversation model types into a MostRecentElement and back. The extension
 * functions wrap a value in its matching wrapper class. fold checks the wrapper's runtime class
 * and passes the wrapped value to exactly one of eight handlers. The nullable properties each read
 * a single case and return null when the wrapper holds another type. Nothing here keeps state, and
 * the calls can be made in any order.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun

/**
 * Each wrapping function builds a new wrapper around its receiver. For example, calling it on a
 * Message gives a MostRecentElement_Message whose value is that Message, which message later
 * returns and fold sends to the message handler.
 */
public fun Message.MostRecentElement_message(): MostRecentElement = 
        MostRecentElement_Message(this)

public fun Attachment.MostRecentElement_attachment(): MostRecentElement = 
        MostRecentElement_Attachment(this)

public fun ChooseNoun.MostRecentElement_chooseNoun(): MostRecentElement = 
        MostRecentElement_ChooseNoun(this)

public fun Noun.MostRecentElement_noun(): MostRecentElement = 
        MostRecentElement_Noun(this)

public fun Deletion.MostRecentElement_deletion(): MostRecentElement = 
        MostRecentElement_Deletion(this)

public fun AuthenticatedForm.MostRecentElement_authenticatedForm(): MostRecentElement = 
        MostRecentElement_AuthenticatedForm(this)

public fun AuthenticatedFormSubmission.MostRecentElement_authenticatedFormSubmission(): MostRecentElement = 
        MostRecentElement_AuthenticatedFormSubmission(this)

public fun AutoReply.MostRecentElement_autoReply(): MostRecentElement = 
        MostRecentElement_AutoReply(this)

/**
 * Because fold is inline, its handler lambdas are inlined at the call site, so they may return
 * from the enclosing function. Only the branch matching the wrapper's class runs, and that
 * handler's result is returned unchanged. The when has no else branch, so every wrapper class
 * needs its own line here.
 */
public inline fun <RESULT>MostRecentElement.fold(
  message: (com.welnemex.conversations.message.model.Message) -> RESULT,
  attachment: (com.welnemex.conversations.attachment.model.Attachment) -> RESULT,
  chooseNoun: (com.welnemex.conversations.choosenoun.model.ChooseNoun) -> RESULT,
  noun: (com.welnemex.conversations.noun.model.Noun) -> RESULT,
  deletion: (com.welnemex.conversations.deletion.model.Deletion) -> RESULT,
  authenticatedForm: (com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm) -> RESULT,
  authenticatedFormSubmission: (com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission) -> RESULT,
  autoReply: (com.welnemex.conversations.autoReply.model.AutoReply) -> RESULT,
): RESULT = when (this) {
                is  MostRecentElement_Message  ->  message(value)
                is  MostRecentElement_Attachment  ->  attachment(value)
                is  MostRecentElement_ChooseNoun  ->  chooseNoun(value)
                is  MostRecentElement_Noun  ->  noun(value)
                is  MostRecentElement_Deletion  ->  deletion(value)
                is  MostRecentElement_AuthenticatedForm  ->  authenticatedForm(value)
                is  MostRecentElement_AuthenticatedFormSubmission  ->  authenticatedFormSubmission(value)
                is  MostRecentElement_AutoReply  ->  autoReply(value)
              }

/**
 * Each property uses a safe cast, so it returns the wrapped value only for the matching wrapper
 * and null otherwise, without throwing. For example, reading message on a Deletion wrapper gives
 * null.
 */
public val MostRecentElement.message: Message? 
        get() = (this as? MostRecentElement_Message)?.value

public val MostRecentElement.attachment: Attachment? 
        get() = (this as? MostRecentElement_Attachment)?.value

public val MostRecentElement.chooseNoun: ChooseNoun? 
        get() = (this as? MostRecentElement_ChooseNoun)?.value

public val MostRecentElement.noun: Noun? 
        get() = (this as? MostRecentElement_Noun)?.value

public val MostRecentElement.deletion: Deletion? 
        get() = (this as? MostRecentElement_Deletion)?.value

public val MostRecentElement.authenticatedForm: AuthenticatedForm? 
        get() = (this as? MostRecentElement_AuthenticatedForm)?.value

public val MostRecentElement.authenticatedFormSubmission: AuthenticatedFormSubmission? 
        get() = (this as? MostRecentElement_AuthenticatedFormSubmission)?.value

public val MostRecentElement.autoReply: AutoReply? 
        get() = (this as? MostRecentElement_AutoReply)?.value
