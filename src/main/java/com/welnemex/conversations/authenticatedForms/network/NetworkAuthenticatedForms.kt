/*
 * Holds the server's shapes for sent forms and for submission notes and maps each to its domain
 * type. The mapping wraps raw strings in typed ids and turns the epoch-millisecond timestamp into
 * a Date.
 */
package com.welnemex.conversations.authenticatedForms.network

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.model.FormId
import com.welnemex.conversations.authenticatedForms.model.FormSubmissionId
import com.welnemex.conversations.authenticatedForms.model.FormVersionId
import com.welnemex.conversations.author.model.UserId
import com.welnemex.conversations.author.network.NetworkUserDetails
import com.welnemex.conversations.author.network.NetworkUserId
import com.welnemex.conversations.author.network.toDomain
import com.welnemex.conversations.conversation.model.ConversationId
import java.util.Date

data class NetworkAuthenticatedForm(
    val conversationId: String,
    val elementId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val formId: String,
    val formVersionId: String,
    val submissionId: String,
    val formName: String,
    val userDetails: NetworkUserDetails? = null,
)

/**
 * The author starts as the id plus any details the payload carried. With userDetails missing,
 * every detail field of the Author is null, and the repository may later replace it from the
 * stored agents.
 */
fun NetworkAuthenticatedForm.toDomain(): AuthenticatedForm =
    AuthenticatedForm(
        elementId = AuthenticatedFormElementId(elementId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        date = Date(timestamp),
        formId = FormId(formId),
        formVersionId = FormVersionId(formVersionId),
        submissionId = FormSubmissionId(submissionId),
        formName = formName,
    )

/**
 * A submission carries only the form's name, with no form or submission ids, so this data alone
 * cannot link it to a specific AuthenticatedForm.
 */
data class NetworkAuthenticatedFormSubmission(
    val conversationId: String,
    val elementId: String,
    val userId: NetworkUserId,
    val timestamp: Long,
    val formName: String,
    val userDetails: NetworkUserDetails? = null,
)

/**
 * The userType inside NetworkUserId is dropped; only its id string reaches the domain.
 */
fun NetworkAuthenticatedFormSubmission.toDomain(): AuthenticatedFormSubmission =
    AuthenticatedFormSubmission(
        elementId = AuthenticatedFormElementId(elementId),
        conversationId = ConversationId(conversationId),
        author = userDetails.toDomain(UserId(userId.id)),
        date = Date(timestamp),
        formName = formName,
    )
