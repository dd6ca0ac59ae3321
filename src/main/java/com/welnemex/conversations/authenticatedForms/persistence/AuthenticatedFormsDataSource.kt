/*
 * Storage contract for forms and submissions: two streams of every stored item across all
 * conversations, a lookup by element id that gives null when absent, a save for each kind, and
 * deletion of a form.
 */
package com.welnemex.conversations.authenticatedForms.persistence

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import kotlinx.coroutines.flow.Flow

interface AuthenticatedFormsDataSource {
    fun getAuthenticatedForms(): Flow<List<AuthenticatedForm>>
    fun getAuthenticatedFormSubmissions(): Flow<List<AuthenticatedFormSubmission>>
    suspend fun getAuthenticatedForm(elementId: AuthenticatedFormElementId): AuthenticatedForm?
    suspend fun save(authenticatedForm: AuthenticatedForm)
    suspend fun save(authenticatedFormSubmission: AuthenticatedFormSubmission)
    suspend fun deleteAuthenticatedForm(elementId: AuthenticatedFormElementId)
}
