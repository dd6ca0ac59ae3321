package com.welnemex.conversations.deletion.model

import com.welnemex.conversations.attachment.model.AttachmentId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.choosenoun.model.ChooseNounId
import com.welnemex.conversations.conversation.model.ConversationId
import com.welnemex.conversations.conversation.model.Direction
import com.welnemex.conversations.message.model.MessageId
import com.welnemex.conversations.noun.model.NounId
import java.util.Date

/**
 * The place of a removed element: its id, author and date stay, and deletion says who removed it
 * and when.
 */
data class Deletion(
    val deletionId: DeletionId,
    val conversationId: ConversationId,
    val author: Author,
    val date: Date,
    val direction: Direction,
    val elementType: ElementType,
    val deletion: DeletionDetails,
)

data class DeletionDetails(val author: Author, val timestamp: Date)

/** The id of the removed element, which is also the deletion's id. */
data class DeletionId(val id: String) {
    override fun toString() = id
}

fun DeletionId.asMessageId() = MessageId(id)
fun DeletionId.asAttachmentId() = AttachmentId(id)
fun DeletionId.asNounId() = NounId(id)
fun DeletionId.asChooseNounId() = ChooseNounId(id)
fun DeletionId.asAuthenticatedFormId() = AuthenticatedFormElementId(id)

enum class ElementType { Message, Attachment, Noun, ChooseNoun, AuthenticatedForm, AuthenticatedFormSubmission, AutoReply, Unknown }
