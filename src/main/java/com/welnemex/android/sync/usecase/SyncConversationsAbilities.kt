/*
 * Fetches conversation abilities from the sync API and, on a 200 response, stores the response's
 * conversations through the DAO, returning a SyncResult. Parsing runs inside Either.catch, so an
 * exception thrown by body becomes a Left value instead of escaping run.
 */
package com.welnemex.android.sync.usecase

import arrow.core.Either

import com.welnemex.android.institution.persistence.ConversationsAbilitiesDao
import com.welnemex.android.network.DefaultApiErrorHandler
import com.welnemex.android.sync.network.SyncApi

import java.net.HttpURLConnection.HTTP_OK

class SyncConversationsAbilities(
    private val api: SyncApi,
    private val conversationsAbilitiesDao: ConversationsAbilitiesDao,
    private val defaultApiErrorHandler: DefaultApiErrorHandler
) {

    suspend fun run() : SyncResult =
        with (api.getConversationsAbilities().await()) {
            when (code) {
                HTTP_OK -> Either.catch {
                    body(ConversationsAbilitiesResponse::class.java)
                }.processAndSucceed { conversationsAbilitiesResponse ->
                    conversationsAbilitiesDao.setConversationAbility(conversationsAbilitiesResponse.conversations)
                }
                else -> {
                    // Any code other than 200, including 304, goes to the shared error handler
                    // before the failed result is built.
                    defaultApiErrorHandler.handleResponse(this)
                    toFailedSync()
                }
            }
        }
}
