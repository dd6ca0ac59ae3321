/*
 * Implements AuthenticatedFormsDataSource by handing each call to AuthenticatedFormsDao. Typed ids
 * such as AuthenticatedFormElementId are unwrapped to their id string first, while forms and
 * submissions pass through unchanged. The suspend methods call the DAO directly, with no
 * dispatcher switch of their own.
 */
package com.welnemex.android.database.conversation

import com.welnemex.conversations.authenticatedForms.model.AuthenticatedForm
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormElementId
import com.welnemex.conversations.authenticatedForms.model.AuthenticatedFormSubmission
import com.welnemex.conversations.authenticatedForms.persistence.AuthenticatedFormsDataSource
import kotlinx.coroutines.flow.Flow

class SqliteAuthenticatedFormsDataSource(
    private val authenticatedFormsDao: AuthenticatedFormsDao,
) : AuthenticatedFormsDataSource {

    /**
     * The DAO's Flow is returned as it is, with no mapping.
     */
    override fun getAuthenticatedForms(): Flow<List<AuthenticatedForm>> = authenticatedFormsDao.getAuthenticatedForms()

    override fun getAuthenticatedFormSubmissions(): Flow<List<AuthenticatedFormSubmission>> =
        authenticatedFormsDao.getAuthenticatedFormSubmissions()

    /**
     * The DAO gets the raw string id, and a null result passes through, so a missing form stays
     * null.
     */
    override suspend fun getAuthenticatedForm(elementId: AuthenticatedFormElementId): AuthenticatedForm? =
        authenticatedFormsDao.getAuthenticatedForm(elementId.id)

    override suspend fun save(authenticatedForm: AuthenticatedForm) = authenticatedFormsDao.saveAuthenticatedForm(authenticatedForm)

    /**
     * Overload for submissions, picked by argument type over the form overload above.
     */
    override suspend fun save(authenticatedFormSubmission: AuthenticatedFormSubmission) =
        authenticatedFormsDao.saveAuthenticatedFormSubmission(authenticatedFormSubmission)

    /**
     * Deletes by the same unwrapped element id that getAuthenticatedForm looks up by.
     */
    override suspend fun deleteAuthenticatedForm(elementId: AuthenticatedFormElementId) =
        authenticatedFormsDao.deleteAuthenticatedForm(elementId.id)
}
