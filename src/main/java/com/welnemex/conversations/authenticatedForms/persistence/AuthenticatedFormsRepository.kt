/*
 * Sits over the form data source and the local agent store. Each read filters or groups the
 * source's full lists, then swaps each item's author for the stored agent when one exists. The
 * streams recompute on every emission of the source, while the suspend reads take only its first
 * emission. Writes pass straight through without hydration.
 */
package com.welnemex.conversations.authenticatedForms.persistence

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.author.persistence.AgentLocalDataSource
import com.welnemex.conversations.conversation.model.ConversationId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** Forms and submissions, with their authors filled in from the stored agents. */
class AuthenticatedFormsRepository(
    private val authenticatedFormsDataSource: AuthenticatedFormsDataSource,
    private val agentLocalDataSource: AgentLocalDataSource,
) {
    /**
     * Filtering happens in memory on every emission, so a change to any conversation's forms runs
     * the filter and hydration again for this one.
     */
    fun getAuthenticatedForms(conversationId: ConversationId): Flow<List<AuthenticatedForm>> =
        authenticatedFormsDataSource.getAuthenticatedForms()
            .map { forms -> forms.filter { it.conversationId == conversationId }.map { hydrate(it) } }

    fun getAuthenticatedFormSubmissions(conversationId: ConversationId): Flow<List<AuthenticatedFormSubmission>> =
        authenticatedFormsDataSource.getAuthenticatedFormSubmissions()
            .map { submissions -> submissions.filter { it.conversationId == conversationId }.map { hydrate(it) } }

    /**
     * groupBy never produces an empty group, so the !! after maxByOrNull always has a value.
     * Conversations with no forms are simply absent from the map. When several forms share the
     * latest date, the first in source order is kept.
     */
    fun getNewestAuthenticatedForms(): Flow<Map<ConversationId, AuthenticatedForm>> =
        authenticatedFormsDataSource.getAuthenticatedForms().map { forms ->
            forms.groupBy { it.conversationId }.mapValues { (_, byConversation) -> hydrate(byConversation.maxByOrNull { it.date }!!) }
        }

    fun getNewestAuthenticatedFormSubmissions(): Flow<Map<ConversationId, AuthenticatedFormSubmission>> =
        authenticatedFormsDataSource.getAuthenticatedFormSubmissions().map { submissions ->
            submissions.groupBy { it.conversationId }.mapValues { (_, byConversation) -> hydrate(byConversation.maxByOrNull { it.date }!!) }
        }

    /**
     * Takes one snapshot instead of observing, and returns null when the conversation has no
     * forms. Every form is hydrated before the newest is picked.
     */
    suspend fun getNewestAuthenticatedForms(conversationId: ConversationId): AuthenticatedForm? =
        getAuthenticatedForms(conversationId).first().maxByOrNull { it.date }

    suspend fun getNewestAuthenticatedFormSubmissions(conversationId: ConversationId): AuthenticatedFormSubmission? =
        getAuthenticatedFormSubmissions(conversationId).first().maxByOrNull { it.date }

    /**
     * A missing element stays null, and no agent lookup is made.
     */
    suspend fun getAuthenticatedForm(elementId: AuthenticatedFormElementId): AuthenticatedForm? =
        authenticatedFormsDataSource.getAuthenticatedForm(elementId)?.let { hydrate(it) }

    suspend fun save(authenticatedForm: AuthenticatedForm) = authenticatedFormsDataSource.save(authenticatedForm)

    suspend fun save(authenticatedFormSubmission: AuthenticatedFormSubmission) =
        authenticatedFormsDataSource.save(authenticatedFormSubmission)

    suspend fun deleteAuthenticatedForm(elementId: AuthenticatedFormElementId) =
        authenticatedFormsDataSource.deleteAuthenticatedForm(elementId)

    /**
     * The fold's first branch returns the form unchanged. The other replaces the whole author with
     * the stored agent, so the stored details win over any that came in the payload.
     */
    private fun hydrate(form: AuthenticatedForm) =
        agentLocalDataSource.getAgent(form.author.userId).fold({ form }) { form.copy(author = it) }

    private fun hydrate(submission: AuthenticatedFormSubmission) =
        agentLocalDataSource.getAgent(submission.author.userId).fold({ submission }) { submission.copy(author = it) }
}
