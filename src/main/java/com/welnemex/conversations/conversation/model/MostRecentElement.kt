/*
 * Models a conversation's latest element as one of eight types. The sealed class implements
 * Coproduct8 over them, and each variant is a data class wrapping one value. timestamp() gives any
 * variant a common Date.
 */
package com.welnemex.conversations.conversation.model

import com.welnemex.android.coproduct.Coproduct
import com.welnemex.android.coproduct.Coproduct8
import com.welnemex.conversations.attachment.model.Attachment
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.autoReply.model.AutoReply
import com.welnemex.conversations.choosenoun.model.ChooseNoun
import com.welnemex.conversations.deletion.model.Deletion
import com.welnemex.conversations.message.model.Message
import com.welnemex.conversations.noun.model.Noun
import java.util.Date

/**
 * The most recent element in a conversation.
 */
@Coproduct
sealed class MostRecentElement :
    Coproduct8<Message, Attachment, ChooseNoun, Noun, Deletion, AuthenticatedForm, AuthenticatedFormSubmission, AutoReply>

/**
 * Each branch reads the wrapped value's own time field, named date or timestamp depending on the
 * type. Because this when is an expression over a sealed class, a new variant fails to compile
 * until a branch is added here.
 */
fun MostRecentElement.timestamp(): Date =
    when (this) {
        is MostRecentElement_Message -> value.date
        is MostRecentElement_Attachment -> value.timestamp
        is MostRecentElement_ChooseNoun -> value.timestamp
        is MostRecentElement_Noun -> value.timestamp
        is MostRecentElement_Deletion -> value.date
        is MostRecentElement_AuthenticatedForm -> value.date
        is MostRecentElement_AuthenticatedFormSubmission -> value.date
        is MostRecentElement_AutoReply -> value.timestamp
    }
