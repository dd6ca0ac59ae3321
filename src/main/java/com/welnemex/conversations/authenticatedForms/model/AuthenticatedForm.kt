package com.welnemex.conversations.authenticatedForms.model

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

/** A form an agent sent for the user to fill in inside the institution's web page. */
data class AuthenticatedForm(
    val elementId: AuthenticatedFormElementId,
    val conversationId: ConversationId,
    val author: Author,
    val date: Date,
    val formId: String,
    val formVersionId: String,
    val submissionId: String,
    val formName: String,
)

data class AuthenticatedFormElementId(val id: String) {
    override fun toString() = id
}

/** The note that the user submitted a form. */
data class AuthenticatedFormSubmission(
    val elementId: AuthenticatedFormElementId,
    val conversationId: ConversationId,
    val author: Author,
    val date: Date,
    val formName: String,
)
