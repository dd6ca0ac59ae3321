/*
 * Immutable view state holding the joined agents, empty by default, and institution details, null
 * by default.
 */
package com.welnemex.conversations.details

import com.welnemex.conversations.author.model.Author
import com.welnemex.conversations.institution.model.InstitutionDetails

data class ConversationDetailsViewState(
    val joinedAgents: List<Author> = emptyList(),
    val institutionDetails: InstitutionDetails? = null
)
