/*
 * Contract for loading the institution's details, giving back either a ConversationsError or the
 * InstitutionDetails.
 */
package com.welnemex.conversations.institution.network

import arrow.core.Either
import com.welnemex.conversations.conversation.model.ConversationsError
import com.welnemex.conversations.institution.model.InstitutionDetails

interface InstitutionDetailsService {
    suspend fun getDetails(): Either<ConversationsError, InstitutionDetails>
}
