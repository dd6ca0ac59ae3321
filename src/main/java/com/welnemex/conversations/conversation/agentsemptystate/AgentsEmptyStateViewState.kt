package com.welnemex.conversations.conversation.agentsemptystate

import com.welnemex.conversations.author.model.Author

/** What an empty conversation shows: the institution's agents and its hours. */
data class AgentsEmptyStateViewState(
    val agents: List<Author>,
    val replyMessage: String,
    val hoursMessage: String,
    val duringBusinessHours: Boolean,
)
