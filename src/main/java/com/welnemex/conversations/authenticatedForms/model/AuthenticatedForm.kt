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
    val formId: FormId,
    val formVersionId: FormVersionId,
    val submissionId: FormSubmissionId,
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

data class FormId(val id: String)

data class FormVersionId(val id: String)

data class FormSubmissionId(val id: String)
